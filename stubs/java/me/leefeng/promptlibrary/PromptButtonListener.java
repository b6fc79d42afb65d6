// Stand-in for PromptDialog's PromptButtonListener.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
