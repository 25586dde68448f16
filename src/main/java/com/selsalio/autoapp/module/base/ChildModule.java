/*
 * Gives BaseModule no-op implementations of all three callbacks, so subclasses override only the
 * results they need and ignore the rest.
 */
package com.selsalio.autoapp.module.base;

/**
 * Desc : 子模块
 */
public abstract class ChildModule extends BaseModule {
    @Override
    public void onLoginCallback(String status, String message, Object result) {

    }

    @Override
    public void onDetailCallback(String status, String message, Object result) {

    }

    @Override
    public void onRiskCallback(String code, String message, Object bean) {

    }
}
