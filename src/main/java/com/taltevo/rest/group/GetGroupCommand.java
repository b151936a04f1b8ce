/*
 * Request body naming the group to fetch, sent as its JSON form.
 */
package com.taltevo.rest.group;

public class GetGroupCommand {
    private Long groupId;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
