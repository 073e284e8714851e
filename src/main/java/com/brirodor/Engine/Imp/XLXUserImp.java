package com.brirodor.Engine.Imp;

import com.brirodor.Engine.XLXEngineBridge;

/**
 * Implemented by the application: the work behind XLXUser's calls.
 */
public interface XLXUserImp {
    void confirmAgreement(XLXEngineBridge engineBridge);
}
