/*
 * Describes one tracked target: its id, a box given by four edges, its original type, speed and
 * direction, and a flash counter. Every getter and setter reads or writes its field directly, with
 * no checks.
 */
package com.mobile.wiget.userData;

public class VACTTargetInfo {

    /**
     * Every new object starts at 3, and only setFlashcount changes it here.
     */
    int flashcount = 3;
    int id;
    /**
     * The four edges are stored as given, and nothing checks that left is at most right or top at
     * most bottom. For example, a box from left 10, top 20 to right 110, bottom 80 gives width 100
     * and height 60 only if the caller keeps that order.
     */
    int usLeft;
    int usTop;
    int usRight;
    int usBottom;
    int usType;//目标原始类型
    int usVelocity;	   //目标速度
    int usDirection;   //目标运动方向

    public int getFlashcount() {
        return flashcount;
    }

    public void setFlashcount(int flashcount) {
        this.flashcount = flashcount;
    }

    public int getUsType() {
        return usType;
    };

    public void setUsType(int usType) {
        this.usType = usType;
    }

    public int getUsVelocity() {
        return usVelocity;
    };

    public void setUsVelocity(int usVelocity) {
        this.usVelocity = usVelocity;
    }

    public int getUsDirection() {
        return usDirection;
    };

    public void setUsDirection(int usDirection) {
        this.usDirection = usDirection;
    }

    public int getId() {
        return id;
    };

    public void setId(int id) {
        this.id = id;
    }

    public int getUsLeft() {
        return usLeft;
    };

    public void setUsLeft(int usLeft) {
        this.usLeft = usLeft;
    }

    public int getUsTop() {
        return usTop;
    };

    public void setUsTop(int usTop) {
        this.usTop = usTop;
    }

    public int getUsRight() {
        return usRight;
    };

    public void setUsRight(int usRight) {
        this.usRight = usRight;
    }

    public int getUsBottom() {
        return usBottom;
    };

    public void setUsBottom(int usBottom) {
        this.usBottom = usBottom;
    }
}
