/*
 * Common abstract base for OkGo response converters, adding nothing to Converter.
 */
package com.selderix.uhome.net.convert;

import com.lzy.okgo.convert.Converter;

public abstract class BaseBeanConvert<T> implements Converter<T> {
}
