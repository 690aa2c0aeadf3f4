package domain;

/**
 * A random key and the index of a change; sorting by key, smallest first, picks a random sample.
 */
public class Score implements Comparable<Score>{
	double score;
	int index;

	public Score(double score, int index){
		this.score = score;
		this.index = index;
	}

	@Override
	public int compareTo(Score s) {
		return Double.compare(score, s.score);
	}

	public int getIndex() {
		return index;
	}
}
