/*
 * Lifecycle-aware Android service, extending LifecycleService, with no members of its own.
 */
package com.kakao.style.feature.developercenter.presentation;

import androidx.lifecycle.LifecycleService;

/**
 * LogcatPopup service
 */
public final class LogcatOverlayPopup extends LifecycleService {
	public static final int $stable = 0;
}
