// Stand-in for MobTools' Hashon (com.mob.tools.utils): the plugins only create one.
package com.mob.tools.utils;

public class Hashon {
}
