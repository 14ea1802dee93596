/*
 * Adapts an RxJava error consumer: each Throwable is converted by OEMExceptionHandler, and
 * subclasses implement only the typed accept.
 */
package com.dalmeZo.oem.common;

import io.reactivex.functions.Consumer;

/**
 * 描述：OEMErrorConsumer 方便捕获错误信息
 */

public abstract class OEMErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) throws Exception {
        accept(OEMExceptionHandler.handlerException(throwable));
    }

    public abstract void accept(OEMException throwable) throws Exception;
}
