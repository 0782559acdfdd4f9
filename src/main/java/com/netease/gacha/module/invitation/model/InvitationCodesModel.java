/*
 * Carries the integer invitation-check result code that the presenter reads.
 */
package com.netease.gacha.module.invitation.model;

public class InvitationCodesModel {
    private int result;

    public int result() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
