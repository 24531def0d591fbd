// Lists that both index.js (Config rates, Jackpot rows) and cloud/main.js (prices, entries) read.

// reward1.java's euro countries.
exports.EURO_LIST = ['Austria', 'Belgium', 'Bulgaria', 'Croatia', 'Cyprus', 'Czech Republic', 'Denmark',
  'Estonia', 'Finland', 'France', 'Germany', 'Greece', 'Hungary', 'Ireland', 'Italy', 'Latvia',
  'Lithuania', 'Luxembourg', 'Malta', 'Netherlands', 'Poland', 'Portugal', 'Romania', 'Slovakia',
  'Spain', 'Sweden'];

// getentry's jackpots: coins per entry and the prize.
exports.JACKPOTS = {
  '5k Coins Jackpot': { cost: 10, prize: 5000 },
  '10k Coins Jackpot': { cost: 20, prize: 10000 },
  '25k Coins Jackpot': { cost: 50, prize: 25000 },
  '50k Coins Jackpot': { cost: 100, prize: 50000 },
  '100k Coins Jackpot': { cost: 200, prize: 100000 },
};
