package unnamed;

/**
 * Hears a request to open the settings.
 */
public interface OnClickSettingListener {
    void onClickSetting();
}
