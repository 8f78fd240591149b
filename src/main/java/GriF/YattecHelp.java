/*
 * A Swing panel that greets the signed-in user by name and lets them send a subject and message as
 * feedback over SOAP with Apache Axis. The constructor builds two service URLs from the host
 * strings it gets, lays out the widgets, then calls the welcome service to fill the name label.
 * The Send button cleans and length-limits both texts, shows a wait cursor, starts a worker that
 * only advances a progress value, and invokes the feedback service from the event thread. The
 * shared WSname field is set before each call and sent as its last parameter. Logout ends the
 * whole JVM after confirmation.
 */
package GriF;

import java.awt.Cursor;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;


/**
 * Help Panel
 */

public class YattecHelp extends javax.swing.JPanel {
    
    /**
     * The key, username and password come from the constructor and are forwarded as parameters of
     * both SOAP calls.
     */
    private String key="";
    private String username="";
    private String pwd="";
    /**
     * Set to "Welcome" in initialize and to "Feedback" just before a send, and passed as the final
     * parameter of that call.
     */
    private String WSname="";
    private String endpoint_feedback="";
    private String endpoint_welcome="";
    private javax.swing.JButton btnExit;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextArea jTextArea2;
    private javax.swing.JLabel lblName1;
    
    
    /**
     * Creates new Help panel
     * @param key the user key session
     * @param endpoint name of grid server
     * @param username username
     * @param pwd password
     * @param loginhost name of authentication server
     */
    
    public YattecHelp(String key,String endpoint,String username,String pwd,String loginhost) {
        this.key=key;
        this.username=username;
        this.pwd=pwd;
        // The welcome service lives on the login host and the feedback service on the grid server
        // host; each URL is the http scheme, the host string as given, and a fixed Axis path.
        this.endpoint_welcome="http://"+loginhost+"/axis/GP/Welcome.jws";
        this.endpoint_feedback="http://"+endpoint+"/axis/GP/Feedback.jws"; 
        // initComponents must run before initialize, because initialize writes to lblName1, which
        // would still be null otherwise.
        initComponents();
        initialize();
        this.jLabel6.setVisible(false);
    }
    
    /**
     * Every container here uses a null layout, so each component's position and size come only
     * from its setBounds pixel values.
     */
    private void initComponents() {
        this.btnExit = new javax.swing.JButton();
        this.jSeparator1 = new javax.swing.JSeparator();
        this.jPanel1 = new javax.swing.JPanel();
        this.jLabel5 = new javax.swing.JLabel();
        this.jLabel1 = new javax.swing.JLabel();
        this.jLabel2 = new javax.swing.JLabel();
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.jTextArea1 = new javax.swing.JTextArea();
        this.jScrollPane2 = new javax.swing.JScrollPane();
        this.jTextArea2 = new javax.swing.JTextArea();
        this.jButton1 = new javax.swing.JButton();
        this.jLabel6 = new javax.swing.JLabel();
        this.jLabel3 = new javax.swing.JLabel();
        this.lblName1 = new javax.swing.JLabel();
        this.jLabel4 = new javax.swing.JLabel();
        setPreferredSize(new java.awt.Dimension(850, 525));
        setLayout(null);
        this.btnExit.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11));
        this.btnExit.setText("Logout");
        this.btnExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });
        add(this.btnExit);
        this.btnExit.setBounds(750, 30, 80, 29);
        this.jSeparator1.setOpaque(true);
        add(this.jSeparator1);
        this.jSeparator1.setBounds(30, 60, 800, 20);
        this.jPanel1.setBorder(new javax.swing.border.MatteBorder(null));
        this.jPanel1.setLayout(null);
        this.jLabel5.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 18));
        // The leading slash makes getResource look from the classpath root; if the image is absent
        // it yields null, and the ImageIcon constructor then fails, aborting construction of the
        // panel.
        this.jLabel5.setIcon(new ImageIcon(getClass().getResource("/Images/login.jpg")));
        this.jLabel5.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        this.jPanel1.add(this.jLabel5);
        this.jLabel5.setBounds(380, 40, 430, 250);
        this.jLabel1.setText("Subject:");
        this.jPanel1.add(this.jLabel1);
        this.jLabel1.setBounds(0, 20, 80, 20);
        this.jLabel2.setText("Message:");
        this.jPanel1.add(this.jLabel2);
        this.jLabel2.setBounds(0, 60, 80, 20);
        // The subject pane has both scroll bars off and 1x1 size hints; under the null layout,
        // setBounds below gives it its real 370x20 size.
        this.jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        this.jScrollPane1.setMaximumSize(new java.awt.Dimension(1, 1));
        this.jScrollPane1.setMinimumSize(new java.awt.Dimension(1, 1));
        this.jScrollPane1.setPreferredSize(new java.awt.Dimension(1, 1));
        this.jScrollPane1.setWheelScrollingEnabled(false);
        this.jTextArea1.setColumns(1);
        this.jTextArea1.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 12));
        this.jTextArea1.setRows(1);
        this.jTextArea1.setTabSize(0);
        this.jTextArea1.setAutoscrolls(false);
        this.jTextArea1.setBorder(new javax.swing.border.MatteBorder(null));
        this.jTextArea1.setMaximumSize(new java.awt.Dimension(1, 1));
        this.jTextArea1.setMinimumSize(new java.awt.Dimension(1, 1));
        this.jScrollPane1.setViewportView(this.jTextArea1);
        this.jPanel1.add(this.jScrollPane1);
        this.jScrollPane1.setBounds(0, 40, 370, 20);
        this.jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        this.jScrollPane2.setPreferredSize(new java.awt.Dimension(0, 0));
        this.jTextArea2.setColumns(1);
        this.jTextArea2.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 12));
        // Word wrapping keeps long message lines inside the 370-pixel width, since the pane never
        // shows a horizontal bar.
        this.jTextArea2.setLineWrap(true);
        this.jTextArea2.setRows(5);
        this.jTextArea2.setWrapStyleWord(true);
        this.jTextArea2.setAutoscrolls(false);
        this.jTextArea2.setBorder(new javax.swing.border.MatteBorder(null));
        this.jTextArea2.setMaximumSize(new java.awt.Dimension(2, 18));
        this.jScrollPane2.setViewportView(this.jTextArea2);
        this.jPanel1.add(this.jScrollPane2);
        this.jScrollPane2.setBounds(0, 80, 370, 210);
        this.jButton1.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11));
        this.jButton1.setText("Send");
        this.jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        this.jPanel1.add(this.jButton1);
        this.jButton1.setBounds(130, 300, 110, 29);
        this.jLabel6.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 11));
        this.jLabel6.setText("<html><p align=right>Product Name: <b>GriF - Grid Framework</b><br/>Version: <b>3.0  - June 2011</b><br/>Virtual Organization: <b>COMPCHEM</b><br/>Homepage: <b>http://www.project.example/grif</b><br/>Information: <b>Jane Doe - info@project.example</b><p/></html>");
        this.jPanel1.add(this.jLabel6);
        this.jLabel6.setBounds(60, 320, 250, 100);
        
        this.jLabel3.setIcon(new ImageIcon(getClass().getResource("/Images/label3.0.png")));
        this.jLabel3.setText("jLabel3");
        this.jPanel1.add(this.jLabel3);
        this.jLabel3.setBounds(560, 290, 250, 80);
        
        add(this.jPanel1);
        this.jPanel1.setBounds(20, 70, 810, 430);
        this.lblName1.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 14));
        add(this.lblName1);
        this.lblName1.setBounds(200, 10, 230, 50);
        this.jLabel4.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 14));
        this.jLabel4.setIcon(new ImageIcon(getClass().getResource("/Images/client.png")));
        this.jLabel4.setText("Signed in as:");
        add(this.jLabel4);
        this.jLabel4.setBounds(30, 10, 160, 50);
        
    }
    
    /**
     * Only an OK answer terminates the JVM with status 0; Cancel or closing the dialog leaves
     * everything as it was.
     */
    private void btnExitActionPerformed(java.awt.event.ActionEvent evt) {
        
        int sel=JOptionPane.showConfirmDialog(null,"This operation will close YC.","Exiting...",JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
        if(sel==JOptionPane.OK_OPTION)
            System.exit(0);
    }
   
    /**
     * The invoke array must list values in the same order as the addParameter calls: key,
     * username, pwd, WSname. A reply of "NOT OK" shows a warning text. Any other reply is split on
     * dots, and its first two pieces are joined with a space, so "first.last" becomes "first
     * last". A reply without a dot makes name[1] throw, and a null reply throws too; like any
     * network failure, these end in the catch and show "Network Error.".
     */
    private void initialize() {
        try{
            this.WSname="Welcome";
            Service service = new Service();
            Call call=(Call)service.createCall();
            call.setTargetEndpointAddress( new java.net.URL(endpoint_welcome) );
            call.setOperationName("welcome" );
            call.addParameter("key",XMLType.XSD_STRING,ParameterMode.IN);
            call.addParameter("username",XMLType.XSD_STRING,ParameterMode.IN);
            call.addParameter("pwd",XMLType.XSD_STRING,ParameterMode.IN);
            call.addParameter("WSname",XMLType.XSD_STRING,ParameterMode.IN);
            call.setReturnType( XMLType.XSD_STRING );
            String exit=(String)call.invoke(new Object[] {key,username,pwd,WSname});
            if(!exit.equals("NOT OK")){
                String[] name=exit.split("\\.");
                String first=name[0];
                String last=name[1];
                this.lblName1.setText(first+" "+last);
            }
            else
                this.lblName1.setText("MITM. You have been logged.");
        }
        catch(Exception e){
            this.lblName1.setText("Network Error.");
        }
    }
    
    /**
     * A worker that only raises its progress value from 0 to 100 in random steps. Its done method
     * runs on the event thread and, as an inner class, calls the enclosing panel's setCursor to
     * restore the default cursor.
     */
    class Task extends SwingWorker<Void, Void> {
        
        @Override
        public Void doInBackground() {
            Random random = new Random();
            int progress = 0;
            setProgress(0);
            while (progress < 100){
                try {
                    // nextInt(1) always returns 0, so each pass sleeps zero milliseconds.
                    Thread.sleep(random.nextInt(1));
                } catch (Exception e) {
                    System.err.println(e);
                }
                //Make random progress.
                progress += random.nextInt(10);
                // SwingWorker.setProgress throws for values outside 0 to 100, so overshoot is
                // clamped: 96 plus 8 gives 104, which is reported as 100.
                setProgress(Math.min(progress, 100));
            }
            return null;
        }
        
        
        @Override
        public void done() {
            setCursor(null);
        }
    }
    
    /**
     * Reads both text areas, cleans and limits them, and sends them with the user's credentials
     * and a timestamp when both are non-empty; otherwise it asks the user to fill all fields.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        String subject=this.jTextArea1.getText().trim();
        String message=this.jTextArea2.getText().trim();
        // Apostrophes and newlines become spaces. Trimming happens first, so replacing characters
        // never changes the length before the cut. The subject is cut to its first 100 characters
        // and the message to 1500; a 120-character subject keeps characters 0 to 99.
        if(subject.contains("'"))
            subject=subject.replaceAll("'"," ");
        if(subject.contains("\n"))
            subject=subject.replaceAll("\n"," ");
        if(subject.length()>100)
            subject=subject.substring(0,100);
        if(message.contains("'"))
            message=message.replaceAll("'"," ");
        if(message.contains("\n"))
            message=message.replaceAll("\n"," ");
        if(message.length()>1500)
            message=message.substring(0,1500);
        // The checks run after trimming, so a field holding only whitespace counts as empty.
        if(!subject.equals("")&& !message.equals("")){
            this.WSname="Feedback";
            // Task.done is queued on the event thread, which this handler occupies until invoke
            // returns, so the default cursor comes back only after the call has ended.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Task task = new Task();
            task.execute();
            Calendar cal=Calendar.getInstance();
            // The timestamp is 14 digits, year to second, in the default time zone, and is sent as
            // sub_date.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
            String date=sdf.format(cal.getTime());
            Service service = new Service();
            try {
                Call call=(Call)service.createCall();
                call.setTargetEndpointAddress( new java.net.URL(endpoint_feedback) );
                call.setOperationName("sendfb" );
                call.addParameter("username",XMLType.XSD_STRING,ParameterMode.IN);
                call.addParameter("pwd",XMLType.XSD_STRING,ParameterMode.IN);
                call.addParameter("key",XMLType.XSD_STRING,ParameterMode.IN);
                call.addParameter("subject",XMLType.XSD_STRING,ParameterMode.IN);
                call.addParameter("message",XMLType.XSD_STRING,ParameterMode.IN);
                call.addParameter("sub_date",XMLType.XSD_STRING,ParameterMode.IN);
                call.addParameter("WSname",XMLType.XSD_STRING,ParameterMode.IN);
                call.setReturnType( XMLType.XSD_STRING );
                // The parameter order here is username, pwd, key, subject, message, date, WSname,
                // which differs from the welcome call; the array must follow this addParameter
                // order.
                String exit=(String)call.invoke(new Object[] {username,pwd,key,subject,message,date,WSname});
                // An empty reply means success, while "DBERR" and "NOT OK" show error dialogs. Any
                // other reply shows nothing, and a null reply throws inside the try and ends as
                // "Network Error.".
                if(exit.equals(""))
                    JOptionPane.showMessageDialog(null,"Message sent. Thank you.","Information",JOptionPane.INFORMATION_MESSAGE);
                else if(exit.equals("DBERR"))
                    JOptionPane.showMessageDialog(null,"Database Error.","Error",JOptionPane.ERROR_MESSAGE);
                else if(exit.equals("NOT OK"))
                    JOptionPane.showMessageDialog(null,"MITM. You have been logged.","Error",JOptionPane.ERROR_MESSAGE);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null,"Network Error.","Error",JOptionPane.ERROR_MESSAGE);
                // This resets the cursor right away on failure; the worker's done method resets it
                // again later.
                this.setCursor(null);
            }
        }
        else
            JOptionPane.showMessageDialog(null,"Please fill all fields.","Error",JOptionPane.ERROR_MESSAGE);
        
    }
    
}
