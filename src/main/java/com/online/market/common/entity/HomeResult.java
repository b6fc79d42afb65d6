/*
 * Groups HomeBase entries, Carousel entries and notices, which also use HomeBase, into one result,
 * each list with a plain getter and setter.
 */
package com.online.market.common.entity;

import java.util.List;

public class HomeResult {
   /**
    * Each list starts null until its setter runs, and each getter returns the stored reference,
    * not a copy.
    */
   List<HomeBase> homeBaseList;
   List<Carousel> carousel;

    List<HomeBase> noticeList;

    public List<HomeBase> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<HomeBase> noticeList) {
        this.noticeList = noticeList;
    }

    public List<HomeBase> getHomeBaseList() {
        return homeBaseList;
    }

    public void setHomeBaseList(List<HomeBase> homeBaseList) {
        this.homeBaseList = homeBaseList;
    }

    public List<Carousel> getCarousel() {
        return carousel;
    }

    public void setCarousel(List<Carousel> carousel) {
        this.carousel = carousel;
    }
}
