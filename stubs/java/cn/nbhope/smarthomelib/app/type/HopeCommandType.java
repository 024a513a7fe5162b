// Stand-in for the HOPE music cloud library (cn.nbhope.smarthomelib, not served by Maven Central): the music command names ("Cmd") of its JSON protocol.
package cn.nbhope.smarthomelib.app.type;

public class HopeCommandType {
    public static final String HOPECOMMAND_TYPE_MUSICPLAY = "MusicPlay";
    public static final String HOPECOMMAND_TYPE_MUSICPLAYEX = "MusicPlayEx";
    public static final String HOPECOMMAND_TYPE_MUSICPAUSE = "MusicPause";
    public static final String HOPECOMMAND_TYPE_MUSICPREV = "MusicPrev";
    public static final String HOPECOMMAND_TYPE_MUSICNEXT = "MusicNext";
    public static final String HOPECOMMAND_TYPE_MUSICVOLUMESET = "MusicVolumeSet";
    public static final String HOPECOMMAND_TYPE_MUSICVOLUMEINC = "MusicVolumeInc";
    public static final String HOPECOMMAND_TYPE_MUSICVOLUMEDEC = "MusicVolumeDec";
    public static final String HOPECOMMAND_TYPE_MUSICCHANGEDSOURCE = "MusicChangedSource";
    public static final String HOPECOMMAND_TYPE_MUSICCHANGEMODE = "MusicChangeMode";
    public static final String HOPECOMMAND_TYPE_MUSIC_SOUND_EFFECT = "MusicChangedEffect";
    public static final String HOPECOMMAND_TYPE_SEEKPOSTION = "MusicSeekPosition";
}
