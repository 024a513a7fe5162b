package com.zenlavex.homemate.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * A family member's phones: the user and the terminals (phones) the user logged in on.
 */
public class UserTerminal implements Serializable {
    private String userId;
    private List<TerminalInfo> terminalInfos;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<TerminalInfo> getTerminalInfos() {
        return terminalInfos;
    }

    public void setTerminalInfos(List<TerminalInfo> terminalInfos) {
        this.terminalInfos = terminalInfos;
    }

    @Override
    public String toString() {
        return "UserTerminal{" + "userId=" + userId + ", " + "terminalInfos=" + terminalInfos + "}";
    }
}
