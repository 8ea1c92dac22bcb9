/*
 * Holds the inputs for a login request: a type plus mobile and extra strings that start empty, not
 * null. Companion.create sets only the type.
 */
package account.login;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoginParams {
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

	public int type;
	public String mobile = "";
	public String extra = "";

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		public final LoginParams create(int type) {
			LoginParams info = new LoginParams();
			info.type = type;
			return info;
		}
	}
}
