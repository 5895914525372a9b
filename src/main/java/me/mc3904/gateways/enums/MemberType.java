/*
 * Ranks membership as a chain from OWNER to MEMBER to USER, and hasMembership walks down it, so
 * OWNER.hasMembership(USER) is true but USER.hasMembership(OWNER) is false.
 */
package me.mc3904.gateways.enums;

public enum MemberType {

	USER (null),
	MEMBER (USER),
	OWNER (MEMBER);

	private MemberType sub;

	private MemberType(MemberType sub) {
		this.sub = sub;
	}

	public MemberType getSubClass() {
		return this.sub;
	}

	public boolean hasMembership(MemberType type) {
		if (equals(type))
			return true;
		if (this.sub != null)
			return this.sub.hasMembership(type);
		else
			return false;
	}
}
