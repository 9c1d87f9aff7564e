// Stand-in for the host server's module.
package com.e1c.g5i18n;

import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/** Creates localized message lists. */
public final class G5I18n {

  private G5I18n() {
  }

  /**
   * Each method of the list returns the text under its own name in the bundle named as the list,
   * loaded from the list's module, with the arguments formatted into it.
   */
  public static <T> T messages(Class<T> list) {
    ResourceBundle bundle = ResourceBundle.getBundle(list.getName(), list.getModule());
    return list.cast(Proxy.newProxyInstance(list.getClassLoader(), new Class<?>[] {list},
        (proxy, method, args) -> MessageFormat.format(bundle.getString(method.getName()), args)));
  }
}
