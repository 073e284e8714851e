/*
 * Failure kinds sent to JavaScript by name, so renaming a constant changes what JavaScript
 * receives.
 */
package com.brirodor.Engine;

public enum XLXEngineErrType {
    NoPermission,
    ParaMissing,
    OperateFailed,
    Disabled
}
