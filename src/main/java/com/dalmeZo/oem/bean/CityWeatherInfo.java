/*
 * Holds a weather description plus current, high and low temperatures, all kept as strings.
 */
package com.dalmeZo.oem.bean;

public class CityWeatherInfo {


    /**
     * weather_desc : 晴
     * temperature_now : 30
     * temperature_high : 35
     * temperature_low : 28
     */

    public String weather_desc;
    public String temperature_now;
    public String temperature_high;
    public String temperature_low;

}
