/*
 * Holds the fixed texts the app shows: short English day and month names for dates on the result
 * screen, and Vietnamese labels, messages and command names for the settings form, the error alert
 * and the result screen.
 */
package melnenix;

/**
 * Verschiedene Labels und Beschriftungen für die  Applikation.
 * 
 */
public class Labels {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0. monthNames is
     * indexed directly by Calendar.MONTH, which counts January as 0.
     */
    public final static String[] dayNames={"Su.","Mo.","Tue.","Wed.","Th.","Fri.","Sat.",};
    public final static String[] monthNames={"Jan.","Feb.","Mar.","Apr.","May","June","July","Aug.","Sept.","Oct.","Nov.","Dec."};        
    
    public final static String heightError="Chiều cao của bạn ở đơn vị cm!";
    public final static String weightError="Cân nặng của bạn ở đơn vị kg!";
    public final static String birthDateError="Hãy điền ngày sinh của bạn!";
    public final static String smoking="Hút thuốc";
    public final static String gender="Giới tính";
    public final static String male="Nam";
    public final static String female="Nữ";
    public final static String no="Không";
    public final static String yes="Có";
    public final static String heightLabel="Chiều cao (cm)";
    public final static String weightLabel="Cân nặng (kg)";
    public final static String birthDateLabel="Ngày sinh";
    public final static String saveCommand="Lưu";
    public final static String errorTitle="Lỗi";
    public final static String deadText="Bạn đã chết!";
    public final static String notBornText="Bạn chưa sinh ra!";
    public final static String adjustTitle="Điều chỉnh";
    
}
