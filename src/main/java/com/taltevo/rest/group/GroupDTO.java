package com.taltevo.rest.group;

public class GroupDTO {
    private Long id;
    private String name;
    /** a GroupMemberStatus code of the signed-in user, null when not a member */
    private Byte memberStatus;

    public Long getId() {
        return id;
    }

    public Byte getMemberStatus() {
        return memberStatus;
    }
}
