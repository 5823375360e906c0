/*
 * Holds a fixed table of twelve illegal-parking entries and an area count. The slots start null,
 * and iAreaNum is kept apart from the array, with nothing checking it against the twelve slots.
 */
package com.mobile.wiget.userData;

public class IllegalArea {
    UserDataIllegalParkInfo[] userDataIllegalParkInfos = new UserDataIllegalParkInfo[12];
    int iAreaNum;

    public UserDataIllegalParkInfo[] getUserDataIllegalParkInfo() {
        return userDataIllegalParkInfos;
    }

    public void setUserDataIllegalParkInfo(UserDataIllegalParkInfo[] userDataIllegalParkInfo) {
        this.userDataIllegalParkInfos = userDataIllegalParkInfo;
    }

    public int getiAreaNum() {
        return iAreaNum;
    };

    public void setiAreaNum(int iAreaNum) {
        this.iAreaNum = iAreaNum;
    };

}
