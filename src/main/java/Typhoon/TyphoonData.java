/*
 * Mutable record for one typhoon report, with public fields plus matching getters and setters, so
 * callers can read or write either way with the same effect. jingdu, weidu and type are ints and
 * every other field is a String. The int constants give the values meant for type.
 */
package Typhoon;

public class TyphoonData {
	public String date;
	public String force_center;
	public String id;
	public int jingdu;
	public String move_speed;
	public String mph_10;
	public String mph_7;
	public String mph_center;
	public String name;
	public String name_e;
	public String pa_center;
	public String report_date;
	/**
	 * Accessor names copy this field's spelling exactly, so its pair is getReprot_country and
	 * setReprot_country.
	 */
	public String reprot_country;
	/**
	 * setType stores any int without checking it against NONE, HISTORY, NOW or FORECAST.
	 */
	public int type;
	public int weidu;
	public String wind_direct;
	public String wind_force;
	/**
	 * NONE is -1, outside the 1 to 3 used by HISTORY, NOW and FORECAST, so it never collides with
	 * them.
	 */
	public final static int NONE=-1;
	public final static int HISTORY=1;
	public final static int NOW=2;
	public final static int FORECAST=3;
	
	/**
	 * Leaves every field at its Java default: String fields null and int fields 0. A fresh
	 * object's type is therefore 0, which equals none of the four constants until setType is
	 * called.
	 */
	public TyphoonData(){
		
	}
	/**
	 * Each accessor only reads or assigns its field, so writing the public field directly has the
	 * same result as calling the setter.
	 */
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getForce_center() {
		return force_center;
	}
	public void setForce_center(String force_center) {
		this.force_center = force_center;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getJingdu() {
		return jingdu;
	}
	public void setJingdu(int jingdu) {
		this.jingdu = jingdu;
	}
	public String getMove_speed() {
		return move_speed;
	}
	public void setMove_speed(String move_speed) {
		this.move_speed = move_speed;
	}
	public String getMph_10() {
		return mph_10;
	}
	public void setMph_10(String mph_10) {
		this.mph_10 = mph_10;
	}
	public String getMph_7() {
		return mph_7;
	}
	public void setMph_7(String mph_7) {
		this.mph_7 = mph_7;
	}
	public String getMph_center() {
		return mph_center;
	}
	public void setMph_center(String mph_center) {
		this.mph_center = mph_center;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName_e() {
		return name_e;
	}
	public void setName_e(String name_e) {
		this.name_e = name_e;
	}
	public String getPa_center() {
		return pa_center;
	}
	public void setPa_center(String pa_center) {
		this.pa_center = pa_center;
	}
	public String getReport_date() {
		return report_date;
	}
	public void setReport_date(String report_date) {
		this.report_date = report_date;
	}
	public String getReprot_country() {
		return reprot_country;
	}
	public void setReprot_country(String reprot_country) {
		this.reprot_country = reprot_country;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getWeidu() {
		return weidu;
	}
	public void setWeidu(int weidu) {
		this.weidu = weidu;
	}
	public String getWind_direct() {
		return wind_direct;
	}
	public void setWind_direct(String wind_direct) {
		this.wind_direct = wind_direct;
	}
	public String getWind_force() {
		return wind_force;
	}
	public void setWind_force(String wind_force) {
		this.wind_force = wind_force;
	}
}
