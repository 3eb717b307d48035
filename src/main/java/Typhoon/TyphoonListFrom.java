/*
 * Holds one list entry built by TyphoonQuery: a six-character TFBH and the TFMC text after it.
 */
package Typhoon;

public class TyphoonListFrom {
	private String TFBH;
	private String TFMC;
	//get
	public String getTFBH(){
		return TFBH;
	}
	public String getTFMC(){
		return TFMC;
	}
	//set
	public void setTFBH(String tfbh){
		TFBH=tfbh;
	}
	public void setTFMC(String tfmc){
		TFMC=tfmc;
	}
}
