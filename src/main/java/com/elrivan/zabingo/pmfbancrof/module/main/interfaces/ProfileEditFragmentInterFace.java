/*
 * Contract for a listener that receives an updated UserInfo.
 */
package com.elrivan.zabingo.pmfbancrof.module.main.interfaces;

import com.elrivan.zabingo.pmfbancrof.model.UserInfo;

public interface ProfileEditFragmentInterFace {
    public void updateProfileInfo(UserInfo userInfo);
}
