/*
 * Result of a weather query: cmd, serial and result go to BaseEvent without a uid, and the
 * WeatherInfo passed in is kept as given for subscribers; toString appends the base description
 * after the weather field.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.data.WeatherInfo;

/**
 * 查询天气的结果，带天气信息
 */
public class QueryWeatherEvent extends BaseEvent {

    private WeatherInfo weatherInfo;

    public QueryWeatherEvent(int cmd, long serial, int result, WeatherInfo weatherInfo) {
        super(cmd, serial, result);
        this.weatherInfo = weatherInfo;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    @Override
    public String toString() {
        return "QueryWeatherEvent{" + "weatherInfo=" + weatherInfo + "}" + super.toString();
    }
}
