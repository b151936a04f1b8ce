/*
 * Member status codes as stored in GroupDTO.memberStatus; ACTIVE is byte 3.
 */
package com.taltevo.rest.group;

public enum GroupMemberStatus {
    ACTIVE((byte) 3);

    private final byte code;

    GroupMemberStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
