package com.kakao.style.feature.developercenter.data.datastore;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/*
 * 로그켓 팝업 플래그 기억하기위한 디벨로퍼 센터 로컬 DataStore
 */
public interface DeveloperLocalDataStore {
    Flow<Boolean> getLogcatPopupState();
    /**
     * Takes the new popup flag in status and the caller's continuation as the last argument.
     */
    Object editLogcatPopupState(boolean status, Continuation<? super Unit> continuation);
}
