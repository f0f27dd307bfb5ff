/*
 * Holds the parsed fields of a word item and turns its newline- or comma-separated text into
 * display strings. conciseForDisplay numbers meaning lines with circled digits. grammer_string
 * removes case-insensitive duplicates from comma-separated grammar entries. The per-lines methods
 * group solve or example lines into fixed-size blocks with RxJava windows. conciseForDisplay and
 * grammer_string rewrite the fields they read, so repeated calls work on already altered text.
 */
package alib.wordcommon.model.content;

import android.text.TextUtils;

import rx.Observable;
import rx.observables.StringObservable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordContent extends ItemContent {
	
	/**
	 * examples passes EXAMPLE_LINE_2 as the group size, so each example block spans two source
	 * lines.
	 */
	public static int EXAMPLE_LINE_2 = 2, EXAMPLE_LINE_3 = 3, MAX_EXAMPLE = 10;

	public String word;
	public String display;
	public String voice;
	public String voice_usa;
	public String voice_eng;
	public String content;
	public String concise;
	public String detail;
	public String grammer;
	public String solve;
	public String example;
	
	public String kaa;
	public String kab;
	public String kac;
	public String kad;
	public String kae;
	
	private String special_number[] = {"①","②","③","④","⑤","⑥","⑦","⑧","⑨"};
	
	
	private String conciseGrammer = null;
	
	
	public WordContent() {
		
	}

	public String conciseForDisplay() {
		String result = "";
		
		
		// Strips ① from the stored field itself and needs concise to be non-null. Each non-blank
		// line, skipping ones holding only a non-breaking space, gets the next circled digit, so
		// "run\nmanage" becomes "① run ② manage ".
		concise = concise.replace("①", "");
		String[] array = concise.split("\n");
		int position = 0;
		for( String item:array )
		{
			String trimItem = item.trim();
			if( trimItem.length() == 0 || trimItem.contentEquals("\u00A0") ) continue;
			
			result += special_number[position++] + " " + trimItem.trim() + " ";
		}
		
		if( !TextUtils.isEmpty(concise) )
			result = result.replaceAll("([②③④⑤⑥⑦⑧⑨])", "\n$1");
		
		return result;
	}
	
	
	public String conciseGrammer() {
		// Recomputed on every call with a limit of two entries; the field keeps only the latest
		// result.
		conciseGrammer = grammer_string(2);
		return conciseGrammer;
	}	
	

	/**
	 * concise와 달리 grammer는 내용이 ,로 연결되어 display된다. 
	 * 단, 같은 의미의 문장일 경우 하나만 출력되어야 한다.
	 * @param max_count
	 * @return
	 */
	public String grammer_string(int max_count) {
		
		// Trims grammer and drops a single leading comma from the stored field, which must be
		// non-null.
		grammer = grammer.trim();
		if( grammer.startsWith(",") == true )
		{
			grammer = grammer.substring(1, grammer.length());
		}
		
		// Both lists split the same text, one in original case and one lowercased, so index i
		// names the same entry in each.
		List<String> listPreserve = new ArrayList<String>(Arrays.asList(grammer.trim().split(",")));
		List<String> listLower = new ArrayList<String>(Arrays.asList(grammer.toLowerCase().trim().split(",")));
		List<String> listSame = new ArrayList<String>();
		List<String> listFinal = new ArrayList<String>();
		
		// Keeps the first spelling of each entry, ignoring case and surrounding spaces: "Run, run
		// , walk" yields [Run, walk].
		for( int i = 0; i < listLower.size(); i++ )
		{
			if( listSame.contains(listLower.get(i).toLowerCase().trim()) == false )
			{
				listFinal.add(listPreserve.get(i).trim() );
				listSame.add(listLower.get(i).toLowerCase().trim());
			}
		}
		
		String result = null;
		for( int i =0; i < listFinal.size(); i++ )
		{
			if( result == null )
				result = listFinal.get(i);
			else
				result = String.format("%s, %s", result, listFinal.get(i));
			
			// Stops after max_count entries; with max_count 0 or below this never matches and all
			// entries are joined. Returns null only when the split produced no entries, e.g. for
			// ",,,".
			if( i == max_count - 1)
				break;
		}
		
		
		return result;
	}
	
	
	public String SolvePerLines(int perline, int line_count, boolean option_linefeed)
	{
		if( TextUtils.isEmpty(this.solve) == true )
			return "";
		
		if( line_count == 0 )
			return "";
		
		List<String> list = new ArrayList<String>(line_count * perline);
		// Lines are grouped perline at a time, and only the first line_count groups are kept.
		// Inside a group, lines join with "\n", or "\n\n" with option_linefeed; groups join with
		// "\n". With perline 2 and line_count 1, "a\nb\nc" gives "a\nb". The pipeline runs
		// synchronously, so list is filled before the join.
		Observable.from(solve.split("\n")).window(perline).limit(line_count)
				.map(k -> StringObservable.join(k, option_linefeed ? "\n\n" : "\n"))
				.forEach(k -> k.forEach(list::add));
		return net.calnovan.text.Joiner.on("\n").join(list);
	}
	
	public String examplesPerLines(int perline, int line_count, boolean option_linefeed) {
		if (TextUtils.isEmpty(this.example) == true) 
			return ""; 
		
		if( line_count == 0 )
			return "";
		
		List<String> list = new ArrayList<String>(line_count * perline);
		// Uses the same grouping as SolvePerLines, but without option_linefeed the lines in a
		// group join with " \n", leaving a trailing space on each line.
		Observable.from(example.split("\n")).window(perline).limit(line_count)
				.map(k -> StringObservable.join(k, option_linefeed ? "\n\n" : " \n"))
				.forEach(k -> k.forEach(list::add));
		return net.calnovan.text.Joiner.on("\n").join(list);
	}
	
	public String examples(int max_example, boolean option_linefeed) {
		// max_example counts two-line groups, so 3 yields up to six lines.
		return examplesPerLines(EXAMPLE_LINE_2, max_example, option_linefeed);
	}
	
	@Override
	public boolean bookmarkable() {
		return true;
	}
	
	@Override
	public boolean vocable() {
		return true;
	}
}
