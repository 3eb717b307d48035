/*
 * Holds one typhoon forecast record as plain strings, as filled by TyphoonInfo.getYBLJ, with a
 * getter and a setter per field and no checks.
 */
package Typhoon;

public class TFYBForm {
	/**
	 * getYBLJ fills GJMC, YBFB, YBDD, YBWD and YBJD from comma fields 0 to 4 of one record.
	 */
	private String GJMC;
	private String YBFB; 
	private String YBDD; 
	private String YBWD; 
	private String YBJD; 
	/**
	 * getYBLJ sets neither SJFQ nor QJFQ, so records built there leave both null.
	 */
	private String SJFQ; 
	private String QJFQ;
	private String ZXQY; 
	private String ZXFS; 
	/**
	 * getYBLJ takes this from comma field 9 of the record, while ZXQY and ZXFS come from fields 5
	 * and 6.
	 */
	private String ZXFL; 
	
	public String getGJMC(){
		return GJMC;
	}
	public String getYBDD(){
		return YBDD;
	}
	public String getYBFB(){
		return YBFB;
	}
	public String getYBJD(){
		return YBJD;
	}
	public String getYBWD(){
		return YBWD;
	}
	public String getSJFQ(){
		return SJFQ;
	}
	public String getQJFQ(){
		return QJFQ;
	}
	public String getZXQY(){
		return ZXQY;
	}
	public String getZXFS(){
		return ZXFS;
	}
	public String getZXFL(){
		return ZXFL;
	}
	//set 
	public void setGJMC(String gjmc){
		 GJMC=gjmc;
	}
	public void setYBDD(String ybdd){
		 YBDD=ybdd;
	}
	public void setYBFB(String ybfb){
		 YBFB=ybfb;
	}
	public void setYBJD(String ybjd){
		 YBJD=ybjd;
	}
	public void setYBWD(String ybwd){
		YBWD=ybwd;
	}
	public void setSJFQ(String sjfq){
		 SJFQ=sjfq;
	}
	public void setQJFQ(String qjfq){
		 QJFQ=qjfq;
	}
	public void setZXQY(String zxqy){
		 ZXQY=zxqy;
	}
	public void setZXFS(String zxfs){
		 ZXFS=zxfs;
	}
	public void setZXFL(String zxfl){
		 ZXFL=zxfl;
	}
}
