package com.kakao.style.feature.developercenter.data.datastore;

import ef.f0_2;

import jf.d_2;

import oi.i_2;

/*
 * 로그켓 팝업 플래그 기억하기위한 디벨로퍼 센터 로컬 DataStore
 */
public interface DeveloperLocalDataStore {
    i_2<Boolean> getLogcatPopupState();
    /**
     * Takes the new popup flag in status and the caller's continuation as the last argument.
     */
    Object editLogcatPopupState(boolean status, d_2<? super f0_2> continuation);
}
