// Stand-in for the HOPE music cloud library (cn.nbhope.smarthomelib, not served by Maven Central): the builder of the music commands the app sends to the
// HOPE cloud; each method gives the command as a JSON string.
package cn.nbhope.smarthomelib.app.api;

public interface MusicAppService {
    String musicPlay(String deviceId, String token);

    String musicPlayEx(String deviceId, String index, String token);

    String musicPause(String deviceId, String token);

    String musicPrev(String deviceId, String token);

    String musicNext(String deviceId, String token);

    String musicVolumeSet(String deviceId, int volume, String token);

    String musicVolumeInc(long deviceId, String token);

    String musicVolumeDec(long deviceId, String token);

    String musicChangedSource(String deviceId, int source, String token);

    String musicChangeMode(String deviceId, int mode, String token);

    String musicChangedEffect(String deviceId, int effect, String token);

    String seekMusicPostion(long deviceId, int progress, String token);
}
