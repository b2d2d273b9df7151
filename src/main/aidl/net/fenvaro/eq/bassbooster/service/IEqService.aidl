// The equalizer service's binder: the names EQService.ServiceBinder implements.
package net.fenvaro.eq.bassbooster.service;

interface IEqService {
    void setOption(boolean value);
    String querySongTitle();
    void toggleEq();
    void selectPreset(int index);
    void setVirtualizer(int value);
    boolean queryEnabled();
    void changeBandLevel(int band, int level);
    void setBass(int value);
    String querySongArtist();
    void refreshAllWidgets();
    void showEqNotification(int bass, int virtualizer);
    void hideNotification();
    boolean queryMusicPlaying();
    void setVolumeBoost(int level);
}
