/*
 * Shows a Swing nim board where each row holds a token count and is drawn as buttons "Nimm 1" to
 * "Nimm n"; clicking the button at column c takes c+1 tokens from that row. The state array is the
 * board; take lowers a count, rebuilds that row's buttons and reports the move to the
 * NimmListener. System moves come from the listener's computeMove on a copy of the board and are
 * checked before they are applied. Emptying the board with a click loses, and emptying it with a
 * system move wins. In automatic mode a system move follows each click after 600 ms.
 */
package de.syteria.ads;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * Simple GUI for playing nim.
 */
class NimmGUI extends JPanel {

	private static final long serialVersionUID = -8240192004503629152L;

	/**
	 * These strings are both button labels and action commands, and buttonListener switches on
	 * them, so changing a label changes the command it must match.
	 */
	private static final String TOGGLE_MODE_ACTION = "Automatik";
	private static final String HELP_ACTION = "System-Zug";
	private static final String AGAIN_ACTION = "Nochmal";
	private static final String CANCEL_ACTION = "Beenden";

	/**
	 * Plain buttons are created in this order; the mode switch is kept out because it needs a
	 * JToggleButton.
	 */
	private static final String ACTIONS[] = { HELP_ACTION, AGAIN_ACTION, CANCEL_ACTION };

	/**
	 * Tokens left per row, indexed from 0; init fills row i with i+1, so 3 rows give [1, 2, 3].
	 */
	private int[] state;

	/**
	 * Show a game with five rows.
	 */
	public static void startNimmGame(final NimmListener nimmListener) {
		startNimmGame(nimmListener, 5);
	}

	/**
	 * Show a game with {@code rows} rows.
	 * 
	 * @param nimmListener
	 *            listener for the events
	 * @param rows
	 *            number of rows
	 */
	public static void startNimmGame(final NimmListener nimmListener, final int rows) {
		// Builds the frame on the event dispatch thread; this call returns at once.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI(nimmListener, rows);
			}
		});
	}

	private static void createAndShowGUI(final NimmListener nimmListener, int rows) {
		JFrame frame = new JFrame("Nimm Spiel");
		// Closing the window ends the JVM, while "Beenden" only disposes the frame.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		NimmGUI gui = new NimmGUI(rows);
		// Set after construction, so newGame receives the initial board.
		gui.setNimmListener(nimmListener);
		gui.setOpaque(true);
		frame.setContentPane(gui);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * With no listener, clicks still work locally, but a system move only shows "Kein Vorschlag
	 * erhalten".
	 */
	private NimmListener nimmListener = null;

	private boolean autoTake;
	/**
	 * rows and rowLabels are parallel to state, indexed by row.
	 */
	private JPanel[] rows;
	private JLabel[] rowLabels;
	private JPanel buttons;
	private JLabel messageLabel;

	private ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The command is "row, column" as built in refreshRow; "2, 1" shows Zeile=3 Anzahl=2
			// and takes 2 tokens from row index 2.
			String what[] = e.getActionCommand().split(",");
			int row = Integer.parseInt(what[0].trim());
			int column = Integer.parseInt(what[1].trim());
			int howMany = column + 1;
			String msg = "Nimm aus Zeile=%d Anzahl=%d";
			showMessage(String.format(msg, row + 1, howMany));
			take(row, howMany);

			// Checked right after the player's move, so taking the last token loses.
			if (gameOver()) {
				showMessage("Sie haben verloren");
			} else if (autoTake) {
				// A one-shot timer runs the system move on the event thread once 600 ms have
				// passed.
				Timer timer = new Timer(600, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						doHelpAction();
					}
				});
				timer.setRepeats(false);
				timer.start();
			}
		}
	};

	/**
	 * Showing a five row nim game.
	 */
	public NimmGUI() {
		initUI(5);
	}

	/**
	 * Initializes a nim game with the specified {@code noRows}.
	 * 
	 * @param noRows
	 */
	public NimmGUI(final int noRows) {
		initUI(noRows);
	}

	/**
	 * init must run first, because createButtons reads state.length and state[row].
	 */
	private void initUI(int rows) {
		init(rows);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		autoTake = false;

		createButtons();
		refresh();
	}

	private void init(int noRows) {
		state = new int[noRows];
		for (int i = 0; i < state.length; i++) {
			state[i] = i + 1;
		}
	}

	private void doHelpAction() {
		if (nimmListener != null) {
			// A clone is passed, so the listener cannot change the board except through a returned
			// move.
			int move[] = nimmListener.computeMove(state.clone());
			if (move != null && move.length == 2) {
				int row = move[0];
				int howMany = move[1];
				// The move must be a valid row and between 1 and that row's count; on [1, 2, 3]
				// the move {2, 4} is rejected because 4 > 3.
				if (row >= 0 && row < state.length && howMany > 0 && howMany <= state[row]) {
					take(row, howMany);
					if (gameOver()) {
						showMessage("Sie haben gewonnen");
					}
					return;
				}
				showMessage(String.format("Ungültiger Zug Zeile=%d, Anzahl=%d", row, howMany));
				return;
			}
		}
		// Reached when there is no listener, the move is null or it does not have exactly two
		// entries.
		showMessage("System-Zug: Kein Vorschlag erhalten");
	}

	/**
	 * True once every row is 0.
	 */
	private boolean gameOver() {
		for (int e : state) {
			if (e > 0) {
				return false;
			}
		}
		return true;
	}

	ActionListener buttonListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			switch (e.getActionCommand()) {
			case HELP_ACTION:
				doHelpAction();
				break;
			case AGAIN_ACTION:
				showMessage(AGAIN_ACTION);
				// Resets to the same number of rows, each with i+1 tokens, then tells the listener
				// and rebuilds every row.
				init(state.length);
				if (nimmListener != null) {
					nimmListener.newGame(state.clone());
				}
				refresh();
				break;
			case CANCEL_ACTION:
				showMessage(CANCEL_ACTION);
				((JFrame) getTopLevelAncestor()).dispose();
				break;
			case TOGGLE_MODE_ACTION:
				JToggleButton jtb = (JToggleButton) e.getSource();
				autoTake = jtb.isSelected();
				break;
			default: {
				String msg = "??? Unbekannte Aktion %s ???";
				showMessage(String.format(msg, e.getActionCommand()));
				break;
			}
			}
		}
	};

	/**
	 * Each row gets an outer horizontal panel holding its count label and an inner button panel;
	 * the control buttons and message label follow. The final showMessage works because
	 * messageLabel is set just before it.
	 */
	private void createButtons() {
		int numberOfRows = state.length;
		rows = new JPanel[numberOfRows];
		rowLabels = new JLabel[numberOfRows];
		for (int row = 0; row < numberOfRows; row++) {
			JPanel jPanel = new JPanel();
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.X_AXIS));
			add(jPanel);
			JLabel label = rowLabels[row] = new JLabel("hi " + row);
			label.setAlignmentX(Component.RIGHT_ALIGNMENT);
			label.setBorder(new EmptyBorder(10, 10, 10, 10));
			jPanel.add(label);
			rows[row] = new JPanel();
			rows[row].setLayout(new BoxLayout(rows[row], BoxLayout.X_AXIS));
			refreshRow(rows[row], rowLabels[row], row, state[row]);
			jPanel.add(rows[row]);
		}
		buttons = new JPanel();
		buttons.setBorder(new EmptyBorder(10, 0, 10, 0));
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));

		JToggleButton toggleButton = new JToggleButton(TOGGLE_MODE_ACTION);
		toggleButton.addActionListener(buttonListener);
		buttons.add(toggleButton);

		for (String action : ACTIONS) {
			JButton button = new JButton(action);
			button.addActionListener(buttonListener);
			buttons.add(button);
		}

		add(buttons);

		messageLabel = new JLabel("created");
		messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(messageLabel);

		showMessage("GUI erstellt");
	}

	/**
	 * Does nothing until messageLabel exists. The text clears after 2 s only if it is unchanged,
	 * so an older timer never erases a newer message.
	 */
	private void showMessage(final String msg) {
		if (messageLabel == null) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messageLabel.setText(msg);
				Timer timer = new Timer(2000, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (messageLabel.getText().equals(msg)) {
							messageLabel.setText("");
						}
					}
				});
				timer.setRepeats(false);
				timer.start();
			}
		});
	}

	/**
	 * Rebuilds the buttons from scratch, with glue on both sides to centre them; the label reads
	 * like "3: 2" for row index 2 with 2 tokens. revalidate and repaint are needed after removeAll
	 * and add.
	 */
	private void refreshRow(JPanel rowPanel, JLabel rowLabel, int row, int columns) {
		rowLabel.setText(String.format("%d: %d", row + 1, columns));
		rowPanel.removeAll();
		rowPanel.add(Box.createHorizontalGlue());
		for (int column = 0; column < columns; column++) {
			String where = String.format("%d, %d", row, column);
			String msg = String.format("Nimm %d", column + 1);
			JButton button = new JButton(msg);
			button.setActionCommand(where);
			button.addActionListener(actionListener);
			rowPanel.add(button);
		}
		rowPanel.add(Box.createHorizontalGlue());
		rowPanel.revalidate();
		rowPanel.repaint();
	}

	private void refresh() {
		for (int i = 0; i < state.length; i++) {

			refreshRow(rows[i], rowLabels[i], i, state[i]);
		}
	}

	public void take(int row, int howMany) {
		// Nothing is checked here: callers must pass a valid row and howMany ≤ state[row]. Clicks
		// meet this because a row only shows columns below its count.
		state[row] = state[row] - howMany;
		refreshRow(rows[row], rowLabels[row], row, state[row]);
		if (nimmListener != null) {
			nimmListener.taken(row, howMany);
		}

	}

	public void setNimmListener(NimmListener nimmListener) {
		this.nimmListener = nimmListener;
		if (nimmListener != null) {
			// Sends a copy of the current board, so attaching a listener also starts its game.
			nimmListener.newGame(state.clone());
		}
	}

}
