/*
 * Request body asking to join a group, optionally naming the inviter; Gson leaves null fields out
 * of the JSON.
 */
package com.taltevo.rest.group;

public class RequestToJoinGroupCommand {
    private Long groupId;
    private Long inviterId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setInviterId(Long inviterId) {
        this.inviterId = inviterId;
    }
}
