/*
 * Stand-in for the QuickSDK channel SDK: the role that the game reports.
 */
package com.quicksdk.entity;

public class GameRoleInfo {
    private String mServerID;
    private String mServerName;
    private String mGameRoleID;
    private String mGameRoleName;
    private String mGameUserLevel;
    private String mGameBalance;
    private String mPartyName;
    private String mRoleCreateTime;
    private String mGameRolePower;

    public void setServerID(String serverID) {
        mServerID = serverID;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public void setGameRoleID(String gameRoleID) {
        mGameRoleID = gameRoleID;
    }

    public void setGameRoleName(String gameRoleName) {
        mGameRoleName = gameRoleName;
    }

    public void setGameUserLevel(String gameUserLevel) {
        mGameUserLevel = gameUserLevel;
    }

    public void setGameBalance(String gameBalance) {
        mGameBalance = gameBalance;
    }

    public void setPartyName(String partyName) {
        mPartyName = partyName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        mRoleCreateTime = roleCreateTime;
    }

    public void setGameRolePower(String gameRolePower) {
        mGameRolePower = gameRolePower;
    }

    @Override
    public String toString() {
        return "server " + mServerID + " " + mServerName + ", role " + mGameRoleID + " " + mGameRoleName + ", level "
                + mGameUserLevel + ", balance " + mGameBalance + ", party " + mPartyName + ", created "
                + mRoleCreateTime + ", power " + mGameRolePower;
    }
}
