// Stand-in for the HOPE music cloud library (cn.nbhope.smarthomelib, not served by Maven Central): builds each command as
// {"Cmd": name, "Token": token, "Params": {"DeviceId": id, ...}}.
package cn.nbhope.smarthomelib.app.api.impl;

import cn.nbhope.smarthomelib.app.api.MusicAppService;
import cn.nbhope.smarthomelib.app.type.HopeCommandType;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicAppServiceImpl implements MusicAppService {

    private static String command(String cmd, String token, Object deviceId, Object... params) {
        try {
            JSONObject p = new JSONObject();
            p.put("DeviceId", String.valueOf(deviceId));
            for (int i = 0; i + 1 < params.length; i += 2) {
                p.put((String) params[i], params[i + 1]);
            }
            JSONObject json = new JSONObject();
            json.put("Cmd", cmd);
            json.put("Token", token == null ? "" : token);
            json.put("Params", p);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String musicPlay(String deviceId, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAY, token, deviceId);
    }

    @Override
    public String musicPlayEx(String deviceId, String index, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAYEX, token, deviceId, "Index", index);
    }

    @Override
    public String musicPause(String deviceId, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_MUSICPAUSE, token, deviceId);
    }

    @Override
    public String musicPrev(String deviceId, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_MUSICPREV, token, deviceId);
    }

    @Override
    public String musicNext(String deviceId, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_MUSICNEXT, token, deviceId);
    }

    @Override
    public String musicVolumeSet(String deviceId, int volume, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMESET, token, deviceId, "Volume", volume);
    }

    @Override
    public String musicVolumeInc(long deviceId, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEINC, token, deviceId);
    }

    @Override
    public String musicVolumeDec(long deviceId, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEDEC, token, deviceId);
    }

    @Override
    public String musicChangedSource(String deviceId, int source, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_MUSICCHANGEDSOURCE, token, deviceId, "Source", source);
    }

    @Override
    public String musicChangeMode(String deviceId, int mode, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_MUSICCHANGEMODE, token, deviceId, "Mode", mode);
    }

    @Override
    public String musicChangedEffect(String deviceId, int effect, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_MUSIC_SOUND_EFFECT, token, deviceId, "Effect", effect);
    }

    @Override
    public String seekMusicPostion(long deviceId, int progress, String token) {
        return command(HopeCommandType.HOPECOMMAND_TYPE_SEEKPOSTION, token, deviceId, "Progress", progress);
    }
}
