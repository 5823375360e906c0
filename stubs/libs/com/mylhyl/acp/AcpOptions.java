/*
 * Stand-in for the Acp permission library (com.mylhyl.acp), written from the app's calls: the permissions asked
 * for and the texts of the library's dialogs (kept; the stand-in shows no dialog).
 */
package com.mylhyl.acp;

public class AcpOptions {

	private final String[] permissions;
	private final String deniedMessage, deniedCloseBtn, deniedSettingBtn, rationalMessage, rationalBtn;

	private AcpOptions(Builder b) {
		permissions = b.permissions;
		deniedMessage = b.deniedMessage;
		deniedCloseBtn = b.deniedCloseBtn;
		deniedSettingBtn = b.deniedSettingBtn;
		rationalMessage = b.rationalMessage;
		rationalBtn = b.rationalBtn;
	}

	String[] getPermissions() {
		return permissions;
	}

	public static class Builder {
		private String[] permissions = new String[0];
		private String deniedMessage, deniedCloseBtn, deniedSettingBtn, rationalMessage, rationalBtn;

		public Builder setPermissions(String... permissions) {
			this.permissions = permissions;
			return this;
		}

		public Builder setDeniedMessage(String message) {
			deniedMessage = message;
			return this;
		}

		public Builder setDeniedCloseBtn(String text) {
			deniedCloseBtn = text;
			return this;
		}

		public Builder setDeniedSettingBtn(String text) {
			deniedSettingBtn = text;
			return this;
		}

		public Builder setRationalMessage(String message) {
			rationalMessage = message;
			return this;
		}

		public Builder setRationalBtn(String text) {
			rationalBtn = text;
			return this;
		}

		public AcpOptions build() {
			return new AcpOptions(this);
		}
	}
}
