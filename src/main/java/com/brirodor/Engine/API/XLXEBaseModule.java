package com.brirodor.Engine.API;

/**
 * Base class of the engine modules that XLXRNEngineManager finds by name; their @XLXEMethod
 * methods take one XLXEngineBridge.
 */
public abstract class XLXEBaseModule {
}
