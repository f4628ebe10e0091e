/*
 * Developer center screen, opened by Companion.start, which rejects a null context and then starts
 * this activity with an explicit intent.
 */
package com.kakao.style.feature.developercenter.presentation;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeveloperCenterActivity extends AppCompatActivity {
	public static final Companion Companion = new Companion(null);
	public static final int $stable = 0;

	/**
	 * DeveloperCenter를 실행시키기 위한 companion object
	 */
	public static final class Companion {
		private Companion() {
		}

		public final void start(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			context.startActivity(new Intent(context, DeveloperCenterActivity.class));
		}

		/**
		 * Used by the static Companion field with a null marker. It only calls the private
		 * constructor.
		 */
		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
