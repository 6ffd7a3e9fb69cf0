/*
 * Builds and parses weather requests, with type choosing the mode. 0 asks for forecasts with
 * extensions=all and parses the forecasts array; any other value asks for live weather with
 * extensions=base and parses the lives array. The constructor seeds result with a live object only
 * for type 1, so another nonzero type starts with a forecast object yet is parsed as live.
 */
package com.amap.api.col.locationcache;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.WeatherSearchQuery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherTask extends AbstractRequest {
    public final int type;
    /**
     * Holds the last parsed value; it starts as an empty object of the kind seeded in the
     * constructor and may become null after parsing.
     */
    public Object result;

    public WeatherTask(Context context, WeatherSearchQuery query, int type) {
        super(context, query, 2);
        this.type = type;
        if (type == 1) {
            this.result = new LocalWeatherLive();
        } else {
            this.result = new LocalWeatherForecast();
        }
    }

    @Override
    public final Object parseResponse(String json) throws AMapException {
        // Both branches read only the first array element and fill fields through
        // JsonHelper.getString. A JSONException is logged and rethrown as AMapException with a
        // protocol-parse message.
        switch (this.type) {
            case 0:
                try {
                    LocalWeatherForecast localWeatherForecast = null;
                    JSONObject jSONObject = new JSONObject(json);
                    // Without a forecasts key the result is null; with an empty array, or a null
                    // first element, an empty LocalWeatherForecast is returned.
                    if (jSONObject.has("forecasts")) {
                        localWeatherForecast = new LocalWeatherForecast();
                        // getJSONArray throws JSONException when forecasts is not an array, which
                        // ends in the AMapException below. The lives branch uses optJSONArray and
                        // yields an empty object instead.
                        JSONArray jSONArray = jSONObject.getJSONArray("forecasts");
                        if (!(jSONArray == null || jSONArray.length() <= 0 || jSONArray.optJSONObject(0) == null)) {
                            JSONObject jsonObject = jSONArray.optJSONObject(0);
                            localWeatherForecast.setCity(JsonHelper.getString(jsonObject, "city"));
                            localWeatherForecast.setAdCode(JsonHelper.getString(jsonObject, "adcode"));
                            localWeatherForecast.setProvince(JsonHelper.getString(jsonObject, "province"));
                            localWeatherForecast.setReportTime(JsonHelper.getString(jsonObject, "reporttime"));
                            // If casts is missing the forecast list is never set. If present, each
                            // non-null entry becomes one day in array order and null entries are
                            // skipped, so three casts with one null give a two-day list.
                            if (jsonObject.has("casts")) {
                                JSONArray forecastArray = jsonObject.optJSONArray("casts");
                                ArrayList<LocalDayWeatherForecast> weatherForecastsList = new ArrayList();
                                if (!(forecastArray == null || forecastArray.length() <= 0)) {
                                    for (int i = 0; i < forecastArray.length(); i++) {
                                        LocalDayWeatherForecast forecast = new LocalDayWeatherForecast();
                                        JSONObject castObj = forecastArray.optJSONObject(i);
                                        if (castObj != null) {
                                            forecast.setDate(JsonHelper.getString(castObj, "date"));
                                            forecast.setWeek(JsonHelper.getString(castObj, "week"));
                                            forecast.setDayWeather(JsonHelper.getString(castObj, "dayweather"));
                                            forecast.setNightWeather(JsonHelper.getString(castObj, "nightweather"));
                                            forecast.setDayTemp(JsonHelper.getString(castObj, "daytemp"));
                                            forecast.setNightTemp(JsonHelper.getString(castObj, "nighttemp"));
                                            forecast.setDayWindDirection(JsonHelper.getString(castObj, "daywind"));
                                            forecast.setNightWindDirection(JsonHelper.getString(castObj, "nightwind"));
                                            forecast.setDayWindPower(JsonHelper.getString(castObj, "daypower"));
                                            forecast.setNightWindPower(JsonHelper.getString(castObj, "nightpower"));
                                            weatherForecastsList.add(forecast);
                                        }
                                    }
                                }
                                localWeatherForecast.setWeatherForecast(weatherForecastsList);
                            }
                        }
                    }
                    // result is updated before returning so it matches the last parse, including a
                    // null one.
                    this.result = localWeatherForecast;
                    return localWeatherForecast;
                } catch (JSONException e) {
                    CryptoUtil.logError(e, "JSONHelper", "WeatherForecastResult");
                    throw new AMapException("协议解析错误 - ProtocolException");
                }
            default:
                try {
                    LocalWeatherLive localWeatherLive = null;
                    JSONObject jSONObject2 = new JSONObject(json);
                    // Without a lives key the result is null; an empty or non-array lives value,
                    // or a null first element, gives an empty LocalWeatherLive.
                    if (jSONObject2.has("lives")) {
                        localWeatherLive = new LocalWeatherLive();
                        JSONArray lives = jSONObject2.optJSONArray("lives");
                        if (!(lives == null || lives.length() <= 0 || lives.optJSONObject(0) == null)) {
                            JSONObject live = lives.optJSONObject(0);
                            localWeatherLive.setAdCode(JsonHelper.getString(live, "adcode"));
                            localWeatherLive.setProvince(JsonHelper.getString(live, "province"));
                            localWeatherLive.setCity(JsonHelper.getString(live, "city"));
                            localWeatherLive.setWeather(JsonHelper.getString(live, "weather"));
                            localWeatherLive.setTemperature(JsonHelper.getString(live, "temperature"));
                            localWeatherLive.setWindDirection(JsonHelper.getString(live, "winddirection"));
                            localWeatherLive.setWindPower(JsonHelper.getString(live, "windpower"));
                            localWeatherLive.setHumidity(JsonHelper.getString(live, "humidity"));
                            localWeatherLive.setReportTime(JsonHelper.getString(live, "reporttime"));
                        }
                    }
                    this.result = localWeatherLive;
                    return localWeatherLive;
                } catch (JSONException e) {
                    CryptoUtil.logError(e, "JSONHelper", "WeatherForecastResult");
                    throw new AMapException("协议解析错误 - ProtocolException");
                }
        }
    }

    /**
     * Builds the query string: output=json, then the URL-encoded city if JsonHelper.isEmpty
     * reports it set, then the extensions flag, then the key passed through RequestSigner.sign.
     * For type 0 and city X this yields output=json&city=<encoded X>&extensions=all&key=<signed
     * key>; with an empty city the city pair is left out.
     */
    @Override
    public final String buildParams() {
        StringBuffer buffer;
        WeatherSearchQuery weatherQuery;
        String city;
        switch (this.type) {
            // Only type 0 requests the full forecast; every other type falls to default and asks
            // for base, the live report.
            case 0:
                buffer = new StringBuffer();
                buffer.append("output=json");
                weatherQuery = (WeatherSearchQuery) this.query;
                if (!JsonHelper.isEmpty(weatherQuery.getCity())) {
                    city = UrlEncoder.encode(((WeatherSearchQuery) this.query).getCity());
                    buffer.append("&city=");
                    buffer.append(city);
                }
                buffer.append("&extensions=all");
                buffer.append("&key=" + RequestSigner.sign(this.key));
                return buffer.toString();
            default:
                buffer = new StringBuffer();
                buffer.append("output=json");
                weatherQuery = (WeatherSearchQuery) this.query;
                if (!JsonHelper.isEmpty(weatherQuery.getCity())) {
                    city = UrlEncoder.encode(((WeatherSearchQuery) this.query).getCity());
                    buffer.append("&city=");
                    buffer.append(city);
                }
                buffer.append("&extensions=base");
                buffer.append("&key=" + RequestSigner.sign(this.key));
                return buffer.toString();
        }
    }
}
