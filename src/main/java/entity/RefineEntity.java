/*
 * Flattens a Pretiction into six per-day records, three for each area, in the order DJKYG days 0
 * to 2 and then DYYG days 0 to 2. For each day it copies temperature, wave and wind text from
 * index j of the inner lists and takes the date from the tide record. It turns the four tide slots
 * into time, level and type maps, drops slots whose level is "-", and sorts the rest by time read
 * as an integer. Apart from that sort, values stay as the original strings.
 */
package entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefineEntity {

    public String area;// 区域
    public String publish;//发布时间
    public String date;//预测日期

    /**
     * Each map has the keys time, level and type, where type is HIGH or LOW. A day holds zero to
     * four maps, in ascending integer time.
     */
    public ArrayList<Map<String, String>> tides;//潮汐预测，按时间排序
    public String temperature;//温度
    public String waveHeight;//浪高
    public String windDirection;//风向
    public String windForce;//风力

    //将两个区域前三天的预报整理为逐日列表，潮汐只保留有数据的部分
    public static List<RefineEntity> fromPretiction(Pretiction pretiction) {

        // Holds six entries on success. A missing index throws rather than giving fewer.
        List<RefineEntity> buoyDatas = new ArrayList<>();
        // i picks the area: 0 for DJKYG, 1 for DYYG. j is the day index used in every inner list.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                RefineEntity buoyData = new RefineEntity();
                //如果是第一部分
                if (i == 0) {

                    // A fixed label, not the record's FORECASTAREA.
                    buoyData.area = "DJKYG";

                    List<Pretiction.DJKYGBean> areas1 = pretiction.getDJKYG();
                    //二级列表数据 取前3天



                    buoyData.temperature = areas1.get(0).getTemperature().get(j).getWATERTEMPERATURE();
                    buoyData.waveHeight = areas1.get(0).getWave().get(j).getWAVEHEIGHT();
                    buoyData.windForce = areas1.get(0).getWave().get(j).getWINDFORCE();
                    buoyData.windDirection = areas1.get(0).getWave().get(j).getWINDDIRECTION();
                    // The publish time comes from the wave list.
                    buoyData.publish = areas1.get(0).getWave().get(j).getPUBLISHDATE();


                    // The date comes from the tide list, so the code relies on day j sitting at
                    // the same index in all three lists.
                    buoyData.date = areas1.get(0).getTide().get(j).getFORECASTDATE();

                    // Slot order here is first high, first low, second high, second low. The sort
                    // below replaces it with time order.
                    Map<String, String> tide1 = new HashMap<>();
                    tide1.put("time", areas1.get(0).getTide().get(j).getFIRSTHIGHTIME());
                    tide1.put("level", areas1.get(0).getTide().get(j).getFIRSTHIGHLEVEL());
                    tide1.put("type", "HIGH");
                    Map<String, String> tide2 = new HashMap<>();
                    tide2.put("time", areas1.get(0).getTide().get(j).getFIRSTLOWTIME());
                    tide2.put("level", areas1.get(0).getTide().get(j).getFIRSTLOWLEVEL());
                    tide2.put("type", "LOW");
                    Map<String, String> tide3 = new HashMap<>();
                    tide3.put("time", areas1.get(0).getTide().get(j).getSECONDHIGHTIME());
                    tide3.put("level", areas1.get(0).getTide().get(j).getSECONDHIGHLEVEL());
                    tide3.put("type", "HIGH");
                    Map<String, String> tide4 = new HashMap<>();
                    tide4.put("time", areas1.get(0).getTide().get(j).getSECONDLOWTIME());
                    tide4.put("level", areas1.get(0).getTide().get(j).getSECONDLOWLEVEL());
                    tide4.put("type", "LOW");


                    ArrayList<Map<String, String>> list = new ArrayList<>();
                    // A level of "-" drops the slot, so its time is never parsed. A null level
                    // throws NullPointerException.
                    if(!tide1.get("level").equals("-"))list.add(tide1);
                    if(!tide2.get("level").equals("-"))list.add(tide2);
                    if(!tide3.get("level").equals("-"))list.add(tide3);
                    if(!tide4.get("level").equals("-"))list.add(tide4);

                    // Compares numerically, so "0900" against "1430" compares 900 with 1430. A
                    // kept time that is not an integer throws NumberFormatException and ends the
                    // whole conversion.
                    Collections.sort(list, new Comparator<Map<String,String>>() {
                        @Override
                        public int compare(Map<String,String> temp1,Map<String,String> temp2) {
                            return Integer.valueOf(Integer.parseInt(temp1.get("time")))
                                    .compareTo(Integer.valueOf(Integer.parseInt(temp2.get("time"))));
                        }
                    });

                    buoyData.tides = list;
                    buoyDatas.add(buoyData);

                } else {
                    //第二部分


                    buoyData.area = "DYYG";
                    // Same steps as the DJKYG branch, applied to the DYYG types.
                    List<Pretiction.DYYGBean> areas1 = pretiction.getDYYG();
                    //二级列表数据


                    buoyData.temperature = areas1.get(0).getTemperature().get(j).getWATERTEMPERATURE();
                    buoyData.waveHeight = areas1.get(0).getWave().get(j).getWAVEHEIGHT();
                    buoyData.windForce = areas1.get(0).getWave().get(j).getWINDFORCE();
                    buoyData.windDirection = areas1.get(0).getWave().get(j).getWINDDIRECTION();
                    buoyData.publish = areas1.get(0).getWave().get(j).getPUBLISHDATE();
                    buoyData.date = areas1.get(0).getTide().get(j).getFORECASTDATE();

                    Map<String, String> tide1 = new HashMap<>();
                    tide1.put("time", areas1.get(0).getTide().get(j).getFIRSTHIGHTIME());
                    tide1.put("level", areas1.get(0).getTide().get(j).getFIRSTHIGHLEVEL());
                    tide1.put("type", "HIGH");
                    Map<String, String> tide2 = new HashMap<>();
                    tide2.put("time", areas1.get(0).getTide().get(j).getFIRSTLOWTIME());
                    tide2.put("level", areas1.get(0).getTide().get(j).getFIRSTLOWLEVEL());
                    tide2.put("type", "LOW");
                    Map<String, String> tide3 = new HashMap<>();
                    tide3.put("time", areas1.get(0).getTide().get(j).getSECONDHIGHTIME());
                    tide3.put("level", areas1.get(0).getTide().get(j).getSECONDHIGHLEVEL());
                    tide3.put("type", "HIGH");
                    Map<String, String> tide4 = new HashMap<>();
                    tide4.put("time", areas1.get(0).getTide().get(j).getSECONDLOWTIME());
                    tide4.put("level", areas1.get(0).getTide().get(j).getSECONDLOWLEVEL());
                    tide4.put("type", "LOW");


                    ArrayList<Map<String, String>> list = new ArrayList<>();

                    // The same "-" filter as the first area, with the same null rule.
                    if(!tide1.get("level").equals("-"))list.add(tide1);
                    if(!tide2.get("level").equals("-"))list.add(tide2);
                    if(!tide3.get("level").equals("-"))list.add(tide3);
                    if(!tide4.get("level").equals("-"))list.add(tide4);

                    Collections.sort(list, new Comparator<Map<String,String>>() {
                        @Override
                        public int compare(Map<String,String> temp1,Map<String,String> temp2) {
                            return Integer.valueOf(Integer.parseInt(temp1.get("time")))
                                    .compareTo(Integer.valueOf(Integer.parseInt(temp2.get("time"))));
                        }
                    });

                    buoyData.tides = list;

                    buoyDatas.add(buoyData);
                }

            }
        }
        // DJKYG records come first, each area in day order.
        return buoyDatas;
    }

}
