/*
 * Immutable texts and flags for a prompt, held as SettingsData.promptData; every field is final
 * and set once in the constructor.
 */
package io.fabric.settings;

public final class PromptSettings {
  public final String title;
  public final String message;
  public final String acceptText;
  public final boolean showCancel;
  public final String cancelText;
  public final boolean alwaysSendReports;
  public final String sendText;
  
  /**
   * No argument is checked, so null texts pass straight through.
   */
  public PromptSettings(String title, String message, String acceptText, boolean showCancel, String cancelText, boolean alwaysSendReports, String sendText) {
    this.title = title;
    this.message = message;
    this.acceptText = acceptText;
    this.showCancel = showCancel;
    this.cancelText = cancelText;
    this.alwaysSendReports = alwaysSendReports;
    this.sendText = sendText;
  }
}
