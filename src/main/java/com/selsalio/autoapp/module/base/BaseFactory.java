/*
 * Maps a module's simple class name to a new instance of that module, with one method for general
 * modules and one for order modules. Each call builds a fresh object, and an unmatched name throws
 * a RuntimeException instead of returning null.
 */
package com.selsalio.autoapp.module.base;

import com.selsalio.autoapp.interfaces.IModuleChild;
import com.selsalio.autoapp.interfaces.IModuleOrder;
import com.selsalio.autoapp.module.GoodsModule;
import com.selsalio.autoapp.module.OrderModule;
import com.selsalio.autoapp.module.RiskModule;
import com.selsalio.autoapp.module.cloud.OrderCloudModule;
import com.selsalio.autoapp.module.focus.OrderFocusAuthModule;
import com.selsalio.autoapp.module.netease.OrderNeteaseModule;
import com.selsalio.autoapp.module.scan.OrderScanModule;

/**
 * Desc : 工厂模式：生产具体的模块
 */
public class BaseFactory {
    /**
     * Compares the argument with the simple names of three module classes in turn; for example
     * "OrderModule" yields a new OrderModule. Matching is exact and case-sensitive, and a null
     * name falls through to the exception because equals is called on the class name.
     */
    public static IModuleChild newInstance(String className) {
        IModuleChild module = null;
        if (GoodsModule.class.getSimpleName().equals(className)) {
            module = new GoodsModule();
        } else if (OrderModule.class.getSimpleName().equals(className)) {
            module = new OrderModule();
        } else if (RiskModule.class.getSimpleName().equals(className)) {
            module = new RiskModule();
        } else {
            throw new RuntimeException("not exists one of types");
        }
        return module;
    }

    /**
     * Same pattern for the four order modules; a name with a package prefix never matches because
     * only simple names are compared.
     */
    public static IModuleOrder newOrderInstance(String className) {
        IModuleOrder module = null;
        if (OrderFocusAuthModule.class.getSimpleName().equals(className)) {
            module = new OrderFocusAuthModule();
        } else if (OrderNeteaseModule.class.getSimpleName().equals(className)) {
            module = new OrderNeteaseModule();
        } else if (OrderCloudModule.class.getSimpleName().equals(className)) {
            module = new OrderCloudModule();
        } else if (OrderScanModule.class.getSimpleName().equals(className)) {
            module = new OrderScanModule();
        } else {
            throw new RuntimeException("not exists one of types");
        }
        return module;
    }
}
