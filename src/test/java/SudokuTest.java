/*
 * Tests the Sudoku solver by typing puzzle text into a pipe installed as System.in, building a
 * Solver, and then working its grid window directly: the south panel's buttons and text field, and
 * the center panel's 81 cell buttons. Everything printed goes to a buffer that is polled until it
 * holds a 9x9 grid of digits. That grid is then checked row, column and box against the givens.
 * The one test that needs the real entry point, which waits for Enter, runs it in a separate JVM.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the program as Sudoku.main joins it: the puzzle on System.in, a Solver, and its own grid
 * window's buttons. Standard input stays open, so the program never reads the Enter that exits.
 */
public class SudokuTest
{
	static final String SOLUTION = "534678912672195348198342567859761423426853791713924856961537284287419635345286179";
	// Needs the search; deduction fills five cells.
	static final String SEARCH = "5.467.912\n....9534.\n..8...56.\n8.9.6..2.\n..6.5....\n..3.248..\n...5...8.\n2.....6.5\n...2...7.";
	// Deduction alone solves it; (0,0) is left with one candidate only near the end.
	static final String DEDUCIBLE = "..4.78.1.\n672.95.48\n19.34256.\n85.76.4.3\n4.6853791\n713..4856\n9.1.37.8.\n.8.419635\n.4..86179";
	/**
	 * Nine consecutive lines of exactly nine digits, each ending in any line break, matching a
	 * grid as printed.
	 */
	static final Pattern PRINTED = Pattern.compile("(\\d{9}\\R){9}");

	ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void captureOutput()
	{
		// Autoflush makes each println reach the buffer at once, so the polling in solution sees
		// it.
		System.setOut(new PrintStream(out, true));
	}

	static Solver open(String puzzle) throws Exception
	{
		PipedOutputStream typed = new PipedOutputStream();
		System.setIn(new PipedInputStream(typed));
		// The write happens on this thread before the Solver reads, so the whole input must fit in
		// the pipe's buffer or the write would block forever. The trailing "end" line marks where
		// the grid stops.
		typed.write((puzzle + "\nend\n").getBytes());
		return new Solver();
	}

	/**
	 * Opens the puzzle that needs the search, sets the delay through the field and presses Start.
	 */
	static Solver start(String delay) throws Exception
	{
		Solver s = open(SEARCH);
		type(s, delay);
		click(s, "Delay");
		click(s, "Start");
		return s;
	}

	static JPanel part(Solver s, String where)
	{
		// The content pane uses BorderLayout: SOUTH holds the controls and CENTER the cell
		// buttons, in row-major order.
		return (JPanel) ((BorderLayout) s.gridUI.getContentPane().getLayout()).getLayoutComponent(where);
	}

	static void click(Solver s, String label)
	{
		// A label with no matching button is silently ignored, so a renamed button shows up only
		// as a later failed assertion.
		for (Component c : part(s, BorderLayout.SOUTH).getComponents())
			if (c instanceof JButton && ((JButton) c).getText().equals(label))
				((JButton) c).doClick();
	}

	static void type(Solver s, String text)
	{
		((JTextField) part(s, BorderLayout.SOUTH).getComponent(4)).setText(text);
	}

	static String values(Solver s)
	{
		// Concatenates every cell value row by row, giving an 81-character snapshot to compare
		// over time.
		String v = "";
		for (Cell[] row : s.grid)
			for (Cell c : row)
				v = v + c.getSolution();
		return v;
	}

	static void await(BooleanSupplier done) throws InterruptedException
	{
		// Polls every 5 ms, and fails after 12000 polls, about a minute of sleeping.
		for (int t = 0; !done.getAsBoolean(); t = t + 1)
		{
			assertTrue(t < 12000, "timed out");
			Thread.sleep(5);
		}
	}

	String solution() throws InterruptedException
	{
		await(() -> PRINTED.matcher(out.toString()).find());
		// A fresh matcher is needed because the one in the lambda is discarded. The first grid
		// printed is returned.
		Matcher m = PRINTED.matcher(out.toString());
		m.find();
		return m.group();
	}

	/**
	 * Every row, column and box of the printed grid holds 1-9, and every given stands.
	 */
	static void assertSolves(String puzzle, String printed)
	{
		String[] p = puzzle.split("\n");
		String[] g = printed.trim().split("\\R");
		for (int u = 0; u < 9; u = u + 1)
		{
			String row = "", col = "", box = "";
			for (int k = 0; k < 9; k = k + 1)
			{
				assertTrue(p[u].charAt(k) == '.' || p[u].charAt(k) == g[u].charAt(k), printed);
				row = row + g[u].charAt(k);
				col = col + g[k].charAt(u);
				// This maps unit u and position k to box cells. For example, u=4, k=5 gives row
				// 3+1=4 and column 3+2=5, inside the center box, rows 3-5 and columns 3-5.
				box = box + g[u / 3 * 3 + k / 3].charAt(u % 3 * 3 + k % 3);
			}
			for (String unit : new String[] { row, col, box })
				assertEquals(9, unit.chars().filter(c -> c != '0').distinct().count(), printed);
		}
	}

	@Test
	void startOpensWindowsWithGivensAndDeducedCells() throws Exception
	{
		Solver s = open(SEARCH);
		assertTrue(s.gridUI.isShowing() && s.recursionUI.isShowing());
		String givens = SEARCH.replace("\n", "");
		int deduced = 0;
		for (int i = 0; i < 9; i = i + 1)
			for (int j = 0; j < 9; j = j + 1)
			{
				Cell c = s.grid[i][j];
				JButton b = (JButton) part(s, BorderLayout.CENTER).getComponent(i * 9 + j);
				char given = givens.charAt(i * 9 + j);
				assertEquals(Integer.toString(c.getSolution()), b.getText());
				// Before any search, deduced cells must already show the known answer in green,
				// givens stay red, and every other button reads 0.
				if (c.deduced)
				{
					deduced = deduced + 1;
					assertEquals(SOLUTION.charAt(i * 9 + j), b.getText().charAt(0));
					assertEquals(Color.GREEN, b.getForeground());
				}
				else if (given != '.')
				{
					assertEquals(given, b.getText().charAt(0));
					assertEquals(Color.RED, b.getForeground());
				}
				else
					assertEquals("0", b.getText());
			}
		assertEquals(5, deduced);
	}

	@Test
	void solvedByDeductionPrintsAndEndsOnEnter() throws Exception
	{
		// Finds the directory or jar that Sudoku was loaded from, so the child JVM runs the same
		// classes.
		String classes = new File(Sudoku.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes, "Sudoku").start();
		OutputStream in = p.getOutputStream();
		in.write((DEDUCIBLE + "\nend\n").getBytes());
		in.flush();
		BufferedReader printed = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String grid = "";
		// Skips lines that are not nine digits, until nine rows of nine digits plus a newline, 90
		// characters, are collected.
		while (grid.length() < 90)
		{
			String line = printed.readLine();
			if (line.matches("\\d{9}"))
				grid = grid + line + "\n";
		}
		// The Enter that main waits for. Exit code 0 shows it ended normally.
		in.write('\n');
		in.flush();
		assertEquals(0, p.waitFor());
		assertEquals(SOLUTION, grid.replace("\n", ""));
	}

	@Test
	void startSearchesToASolution() throws Exception
	{
		start("0");
		assertSolves(SEARCH, solution());
	}

	@Test
	void pauseStopsTheSearchAndResumeFinishesIt() throws Exception
	{
		// With no delay the solver is nearly always drawing, so a Pause lands inside a Swing or
		// drawing call; the search stops at its next step, and Resume still answers.
		Solver s = start("0");
		for (int k = 0; k < 5; k = k + 1)
		{
			click(s, "Pause");
			// The 100 ms lets the step in progress finish. The values must then stay fixed for 300
			// ms.
			Thread.sleep(100);
			String paused = values(s);
			Thread.sleep(300);
			assertEquals(paused, values(s));
			// Resume must return within 10 s, otherwise the test fails instead of hanging.
			assertTimeoutPreemptively(Duration.ofSeconds(10), () -> click(s, "Resume"));
		}
		assertSolves(SEARCH, solution());
	}

	@Test
	void delayTakesANumberAndRefusesText() throws Exception
	{
		Solver s = open(SEARCH);
		type(s, "7");
		click(s, "Delay");
		assertEquals(7, s.delay);
		type(s, "fast");
		// doClick runs the listener on this thread, so the parse error surfaces here and the
		// earlier delay is kept.
		assertThrows(NumberFormatException.class, () -> click(s, "Delay"));
		assertEquals(7, s.delay);
	}

	@Test
	void searchTreePlacesAndErasesNodes() throws Exception
	{
		RecursionUI tree = open(SEARCH).recursionUI;
		// Trace: going down one level and placing a node gives (2,1). The next sibling gives
		// (2,2). Going down again keeps column 2, giving (3,2). Going up drops that node and
		// returns to row 2.
		tree.recurseDown();
		tree.newNode();
		tree.nextChild();
		tree.newNode();
		tree.recurseDown();
		tree.newNode();
		String nodes = "";
		for (Node n : tree.nodeList)
			nodes = nodes + n.row + "," + n.column + " ";
		assertEquals("2,1 2,2 3,2 ", nodes);
		tree.recurseUp();
		assertEquals(2, tree.nodeList.size());
		assertEquals(2, tree.row);
	}

	@Test
	void badInputThrowsBeforeAnyWindow()
	{
		int windows = Frame.getFrames().length;
		// An eight-character row, a character that is neither digit nor dot, and a tenth row each
		// fail while parsing. The unchanged frame count shows that no window was built first.
		assertThrows(StringIndexOutOfBoundsException.class, () -> open("12345678" + SEARCH.substring(9)));
		assertThrows(NumberFormatException.class, () -> open("x" + SEARCH.substring(1)));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> open(SEARCH + "\n........."));
		assertEquals(windows, Frame.getFrames().length);
	}

	@Test
	void conflictRulesAndSearchOrder() throws Exception
	{
		Solver s = open(SEARCH);
		// The search order lists cells by non-decreasing number of candidates.
		for (int k = 1; k < s.cells.size(); k = k + 1)
			assertTrue(s.cells.get(k - 1).getPossibleGuess().size() <= s.cells.get(k).getPossibleGuess().size());
		for (int i = 0; i < 9; i = i + 1)
			for (int j = 0; j < 9; j = j + 1)
				s.grid[i][j].setSolution(0);
		// (0,0) and (3,3) share no row, column or box, so equal digits there do not clash.
		s.grid[0][0].setSolution(5);
		s.grid[3][3].setSolution(5);
		assertFalse(s.isConflict(0, 0));
		// These are a same-row, a same-column and a same-box cell for (0,0), each tested alone and
		// cleared after.
		int[][] clashes = { { 0, 8 }, { 8, 0 }, { 2, 2 } };
		for (int[] c : clashes)
		{
			s.grid[c[0]][c[1]].setSolution(5);
			assertTrue(s.isConflict(0, 0));
			s.grid[c[0]][c[1]].setSolution(0);
		}
		assertFalse(s.isASolution());
		for (int i = 0; i < 81; i = i + 1)
			s.grid[i / 9][i % 9].setSolution(SOLUTION.charAt(i) - '0');
		assertTrue(s.isASolution());
	}
}
