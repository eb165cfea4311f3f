/*
 * Stand-in for Google Play services' PlusShare (sign-in and sharing services are not rebuilt
 * here): its Builder makes a plain ACTION_SEND intent with the type and text that were set, the
 * link added to the text.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

	private PlusShare() {
	}

	public static class Builder {

		private final Intent intent = new Intent(Intent.ACTION_SEND);
		private String text;
		private Uri contentUrl;

		public Builder(Activity activity) {
		}

		public Builder setType(String mimeType) {
			intent.setType(mimeType);
			return this;
		}

		public Builder setText(CharSequence text) {
			this.text = text.toString();
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			contentUrl = uri;
			return this;
		}

		public Intent getIntent() {
			return intent.putExtra(Intent.EXTRA_TEXT, text + " " + contentUrl);
		}
	}
}
