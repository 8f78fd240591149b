/*
 * The main window: a fixed-size frame whose tabbed pane holds six panels, each built with the
 * session values received from login. The constructor builds the components first, centres the
 * frame, creates every panel and only then adds the tabs, selecting "Run Applications". If any
 * panel constructor throws, the exception is printed and no tab is added.
 */
package GriF;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Yattec framework.
 */
@SuppressWarnings("serial")
public class YattecFramework extends JFrame {
         
    //Inizializzazione delle finestre.
    private JPanel pan0;
    /**
     * Kept as fields so the constructor can select a panel by reference after the tabs are added.
     */
    private JPanel pan1;
    private JPanel pan2;
    private JPanel pan3;
    private JPanel pan4;
    private JPanel pan5; 
    
    //Dimensioni e posizione della finestra.
    public int width = 0;   
    /**
     * Read by setBounds in initComponents while still zero; pack then sizes the frame from the
     * layout, so changing them later only matters if setBounds is called again.
     */
    public int height = 0;
    public int x = 0;
    public int y = 0;
    private JTabbedPane tabbedPane;
    
    /**
    * Inizializzazioni e creazione framework.
    */
    public YattecFramework(String ext, String key, String endpoint,String inquiryURL,String publishURL,String businessKey,String username,String pwd,String loginhost) {
        try {
            this.setTitle("GriF: The COMPCHEM Grid Framework");
                        
            //Costruisco i componenti grafici (tra cui le tab).
            initComponents();
            
            //Centro la finestra.
            this.setLocationRelativeTo(null);
            
            //Costruisco le 6 finestre (tab).
            pan0 = new YattecCompile(key, endpoint, username, pwd, loginhost);
            // All panels get the same key, host and credentials; only the run and manage panels
            // get ext, and only the settings panel gets the UDDI URLs and business key.
            pan1 = new YattecRun(ext, key, endpoint, username, pwd, loginhost);
            pan2 = new YattecMng(ext, key, endpoint, username, pwd, loginhost);
            pan3 = new YattecMngParam(ext, key, endpoint, username, pwd, loginhost);
            pan4 = new YattecUddi(key, endpoint, inquiryURL, publishURL, businessKey, username, pwd, loginhost);
            pan5 = new YattecHelp(key, endpoint, username, pwd, loginhost);
            
            //Aggiunge le 6 tab al framework.
            tabbedPane.addTab("Compile", null, pan0, null);
            tabbedPane.addTab("Run Applications", null, pan1, null);
            tabbedPane.addTab("Manage Single Jobs", null, pan2, null);
            tabbedPane.addTab("Manage Multiple Jobs", null, pan3, null);
            tabbedPane.addTab("Settings", null, pan4, null);
            tabbedPane.addTab("Contacts", null, pan5, null);
            
            //Seleziona la tab "Run Applications".
            tabbedPane.setSelectedComponent(pan1);   
        } catch (Exception e) {
            System.err.println(e);
        }
    }
    
    /**
    * Inzializzazione e costruzione dei componenti grafici.
    */
    private void initComponents() {

        tabbedPane = new JTabbedPane();

        // Closing the window ends the JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(x, y, width, height);
        setResizable(false);
        tabbedPane.setMaximumSize(new Dimension(0, 0));
        tabbedPane.setMinimumSize(new Dimension(0, 0));
        // The group layout below keeps the tabbed pane at this preferred 850x525 size, matching
        // the panels' own preferred size.
        tabbedPane.setPreferredSize(new Dimension(850, 525));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane()); //Grafica
        getContentPane().setLayout(layout);//Grafica
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(tabbedPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 850, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(tabbedPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 525, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Sizes the frame to the tabbed pane plus container gaps; it must run before
        // setLocationRelativeTo so centring uses the packed size.
        pack();
    }

}
