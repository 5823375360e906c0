/*
 * Stand-in for the Acp permission library (com.mylhyl.acp), written from the app's calls: the permissions asked
 * for. The texts of the library's dialogs are taken and dropped (the stand-in shows no dialog).
 */
package com.mylhyl.acp;

public class AcpOptions {

	private final String[] permissions;

	private AcpOptions(Builder b) {
		permissions = b.permissions;
	}

	String[] getPermissions() {
		return permissions;
	}

	public static class Builder {
		private String[] permissions = new String[0];

		public Builder setPermissions(String... permissions) {
			this.permissions = permissions;
			return this;
		}

		public Builder setDeniedMessage(String message) {
			return this;
		}

		public Builder setDeniedCloseBtn(String text) {
			return this;
		}

		public Builder setDeniedSettingBtn(String text) {
			return this;
		}

		public Builder setRationalMessage(String message) {
			return this;
		}

		public Builder setRationalBtn(String text) {
			return this;
		}

		public AcpOptions build() {
			return new AcpOptions(this);
		}
	}
}
