package com.e1c.g5rt.server.service.authmanager.internal.authentication;

import com.e1c.g5i18n.G5I18n;

/**
 * Localized messages of this package; the texts are in IMessageList.properties beside it.
 */
interface IMessageList {

  IMessageList Messages = G5I18n.messages(IMessageList.class);

  /**
   * Each method name is a key in IMessageList.properties; keep them in step.
   */
  String user_not_found();

  String failed_to_end_other_sessions();
}
