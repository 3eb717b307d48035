/*
 * Holds one typhoon track record as plain strings, as filled by TyphoonInfo.getTFinfo, with one
 * getter and one setter per field and no checks or conversion.
 */
package Typhoon;

public class TFLJForm {
	
	/**
	 * getTFinfo fills this from the second comma field of the response's third '$' section, so
	 * every record from one response carries the same value.
	 */
	private String TFMC;
	/**
	 * getTFinfo fills lat through SJBJ from comma fields 0 to 9 of one '#' record, in declaration
	 * order.
	 */
	private String lat;
	private String lon;
	private String DDSJ;
	private String ZXQY;
	private String ZXFS;
	private String YDSD;
	private String FX;
	private String ZXFL;
	private String QJBJ;
	private String SJBJ;

	//get 
	public String getTFMC(){
		return TFMC;
	}
	public String getLat(){
		return lat;
	}
	public String getLon(){
		return lon;
	}
	public String getDDSJ(){
		return DDSJ;
	}
	public String getZXQY(){
		return ZXQY;
	}
	public String getZXFS(){
		return ZXFS;
	}
	public String getYDSD(){
		return YDSD;
	}
	public String getFX(){
		return FX;
	}
	public String getZXFL(){
		return ZXFL;
	}
	public String getQJBJ(){
		return QJBJ;
	}
	public String getSJBJ(){
		return SJBJ;
	}
	
	
	//set
	public void setTFMC(String tfmc){
		TFMC=tfmc;
	}
	public void setLat(String lat){
		this.lat=lat;
	}
	public void setLon(String lon){
		this.lon=lon;
	}
	public void setDDSJ(String ddsj){
		DDSJ=ddsj;
	}
	public void setZXQY(String zxqy){
		ZXQY=zxqy;
	}
	public void setZXFS(String zxfs){
		ZXFS=zxfs;
	}
	public void setYDSD(String ydsd){
		YDSD=ydsd;
	}
	public void setFX(String fx){
		FX=fx;
	}
	public void setZXFL(String zxfl){
		ZXFL=zxfl;
	}
	public void setQJBJ(String qjbj){
		QJBJ=qjbj;
	}
	public void setSJBJ(String sjbj){
		SJBJ=sjbj;
	}
}
