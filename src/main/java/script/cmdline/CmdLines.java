/*
 * Stores trimmed script lines and searches them by position type. findString returns the first
 * matching line, and findPairsStrings tracks nesting depth to find the close line that matches an
 * open one. Both wrap the line index in FindResult and use -1 for not found.
 */
package script.cmdline;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import script.global.PublicFunctions;

/**
 * 脚本的指令行表，每行去掉首尾空白
 */
public class CmdLines
{
	public class FindResult
	{
		public int index;

		public FindResult(int index)
		{
			this.index = index;
		}
	}

	private ArrayList cmdLines = new ArrayList();

	public CmdLines()
	{
	}

	public CmdLines(String text, String splitRegex)
	{
		// Limit -1 keeps trailing empty lines, which are stored as empty strings.
		String[] lines = text.split(splitRegex, -1);
		for (int i = 0; i < lines.length; i++)
			add(lines[i]);
	}

	public void add(String line)
	{
		cmdLines.add(line.trim());
	}

	public void add(ArrayList lines)
	{
		for (int i = 0; i < lines.size(); i++)
			add((String) lines.get(i));
	}

	/**
	 * 读入文件的全部行，失败时返回false
	 */
	public boolean createByFile(String path)
	{
		try
		{
			// Lines read before an IOException stay in the list.
			BufferedReader in = new BufferedReader(new FileReader(path));
			String line;
			while ((line = in.readLine()) != null)
				add(line);
			in.close();
			return true;
		} catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * 超出范围时返回null
	 */
	public String getOf(int i)
	{
		if (i < 0 || i >= cmdLines.size())
			return null;
		return (String) cmdLines.get(i);
	}

	public int size()
	{
		return cmdLines.size();
	}

	/**
	 * 从startLine起找第一行，s在该行的位置符合locType（PublicFunctions.SubStringLoc_Type）
	 */
	public FindResult findString(String s, int locType, int startLine)
	{
		// A negative startLine is treated as 0.
		for (int i = Math.max(startLine, 0); i < cmdLines.size(); i++)
			if (isAt(getOf(i), s, locType))
				return new FindResult(i);
		return new FindResult(-1);
	}

	/**
	 * 从startLine起找与开始串配对的结束串所在行，中间的嵌套对按层数跳过；找不到时index为-1
	 */
	public FindResult findPairsStrings(String open, int openLoc, String close, int closeLoc, int startLine)
	{
		int depth = 0;
		for (int i = Math.max(startLine, 0); i < cmdLines.size(); i++)
		{
			// When startLine is the opening line, depth becomes 1 there; a nested open raises it
			// to 2, so its close only brings it back to 1. A close seen before any open drops
			// depth to -1 and also matches.
			if (isAt(getOf(i), open, openLoc))
				depth++;
			else if (isAt(getOf(i), close, closeLoc) && --depth <= 0)
				return new FindResult(i);
		}
		return new FindResult(-1);
	}

	private static boolean isAt(String line, String s, int locType)
	{
		switch (locType)
		{
		case PublicFunctions.SubStringLoc_Type.isFirst:
			return line.startsWith(s);
		case PublicFunctions.SubStringLoc_Type.isEnd:
			return line.endsWith(s);
		// Any other locType needs the whole trimmed line to equal s.
		default:
			return line.equals(s);
		}
	}
}
