/*
 * Example host that stands in for a browser's applet host, which no longer exists: it creates the
 * PorterApplet, puts it in a window and calls init() and start(). Closing the window ends the
 * program. Run from the project's root after the build:
 *     java -cp target/porter.jar examples/PorterAppletViewer.java
 */
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.syvinix.porter.applet.PorterApplet;

public class PorterAppletViewer {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			PorterApplet applet = new PorterApplet();
			JFrame frame = new JFrame("Porter");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(applet);
			applet.init();
			applet.start();
			frame.pack();
			frame.setVisible(true);
		});
	}
}
