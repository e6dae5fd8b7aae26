/*
 * Enum of complication kinds, each carrying a fixed lowercase string that getValue returns
 * unchanged.
 */
package app.complication2;

public enum ComplicationType {

  FINEDUST("finedust"),
  ULTRA_FINEDUST("ultra_finedust"),
  FEELING_TEMPERATURE("feeling_temperature"),
  SUNRISE_SUNSET("sunrise_sunset"),
  MESSAGES("messages"),
  BP("bp"),
  ECG("ecg"),
  STRESS("stress"),
  SPO2("spo2"),
  BIA("bia"),
  BIXBY("bixby");

  private final String value;

  ComplicationType(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
